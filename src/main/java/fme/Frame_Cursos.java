/*
 * Builds the Cursos page: a list block whose table and row buttons act on CBData.Cursos, and below
 * it a detail block of labelled fields placed at fixed coordinates. The detail fields start
 * disabled, edit_fields switches them, and the getters hand the components to the code that binds
 * them to data. Printing uses a CHPrint built by Frame_DadosAccao.imprimir, which print_page must
 * store before the print system calls print. validar_pg wraps the courses' validation in a group
 * titled with the page caption.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Página dos Cursos: the courses list and the selected course's detail.
 */
public class Frame_Cursos extends JInternalFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by print_page and used by print, so it is null until the first print.
	 */
	CHPrint print_handler;
	/**
	 * Tag from set_params; it gives the page caption used for printing and validation.
	 */
	String tag = "";

	private JPanel jPanel_Detalhe;
	private JScrollPane jScrollPane_Cursos;
	private JTable jTable_Cursos;
	JLabel jLabel_Count;
	private JTextField jTextField_N, jTextField_Design, jTextField_NHLaboral, jTextField_NHPosLaboral,
			jTextField_EmSala, jTextField_PCT, jTextField_TIC, jTextField_SensAmb, jTextField_TIO;
	private JComboBox jComboBox_Nivel, jComboBox_AreaForm;
	private JTextArea jTextArea_Descricao;

	public Frame_Cursos()
	{
		JPanel c = Frame_DadosAccao.pagina(this, "CURSOS");
		// The lambdas read CBData.Cursos when a button is clicked, not when the page is built.
		jScrollPane_Cursos = Frame_DadosAccao.lista(c, "Lista de Cursos", 50, 160, "Cursos",
				() -> CBData.Cursos.on_add_row(), () -> CBData.Cursos.on_ins_row(), () -> CBData.Cursos.on_del_row());
		// lista sets the table as the viewport's view, so it is read back from there.
		jTable_Cursos = (JTable) jScrollPane_Cursos.getViewport().getView();

		// The list block ends at 260; the detail block takes 275 to 635.
		jPanel_Detalhe = Frame_DadosAccao.bloco(c, "Detalhe do Curso", 275, 360);
		jTextField_N = campo("Curso", 15, 40, 60, 40);
		jTextField_N.setHorizontalAlignment(SwingConstants.CENTER);
		// No label and lw 0, so the name field starts right at x=125 and is 700 wide.
		jTextField_Design = campo(null, 125, 40, 0, 700);
		// Course number and name are shown only: not editable and skipped by focus traversal.
		for (JTextField t : new JTextField[] {jTextField_N, jTextField_Design})
		{
			t.setEditable(false);
			t.setFocusable(false);
		}
		jComboBox_Nivel = combo("Nível", 15, 68, 60, 80);
		jComboBox_AreaForm = combo("Área de Educação e Formação", 185, 68, 215, 425);
		// Three columns of hour fields, at x 15, 250 and 515.
		jTextField_NHLaboral = campo("Nº Horas Laboral", 15, 96, 130, 70);
		jTextField_NHPosLaboral = campo("Nº Horas Pós-Laboral", 250, 96, 170, 70);
		jTextField_EmSala = campo("Em Sala", 15, 124, 130, 70);
		jTextField_PCT = campo("PCT", 250, 124, 170, 70);
		jTextField_TIC = campo("TIC", 15, 152, 130, 70);
		jTextField_SensAmb = campo("Sensibilização Ambiental", 250, 152, 170, 70);
		jTextField_TIO = campo("Igualdade de Oportunidades", 515, 152, 190, 70);

		jPanel_Detalhe.add(Frame_DadosAccao.rotulo("Descrição", 15, 185, 300, false));
		jLabel_Count = Frame_DadosAccao.rotulo("", 625, 185, 200, false);
		jLabel_Count.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel_Detalhe.add(jLabel_Count);
		jTextArea_Descricao = new JTextArea();
		jTextArea_Descricao.setLineWrap(true);
		jTextArea_Descricao.setWrapStyleWord(true);
		jTextArea_Descricao.setMargin(new Insets(5, 5, 5, 5));
		JScrollPane sp = new JScrollPane(jTextArea_Descricao);
		// Same width as the list's scroll pane, fmeApp.width-90.
		sp.setBounds(new Rectangle(15, 205, fmeApp.width - 90, 140));
		jPanel_Detalhe.add(sp);

		// The page opens with the detail fields disabled.
		edit_fields(false);
	}

	/**
	 * A field of the detail block at (x, y): its label lw wide (none if s is null), then the
	 * field, w wide; numbers are right aligned.
	 */
	private JTextField campo(String s, int x, int y, int lw, int w)
	{
		JTextField t = new JTextField();
		t.setHorizontalAlignment(SwingConstants.RIGHT);
		add_campo(s, t, x, y, lw, w);
		return t;
	}

	private JComboBox combo(String s, int x, int y, int lw, int w)
	{
		JComboBox b = new JComboBox();
		// Combo boxes sit 1 px higher and are 20 high against 18 for text fields, so both are
		// centred at y+9 on the same row.
		add_campo(s, b, x, y - 1, lw, w);
		return b;
	}

	private void add_campo(String s, JComponent c, int x, int y, int lw, int w)
	{
		if (s != null)
			jPanel_Detalhe.add(Frame_DadosAccao.rotulo(s, x, y, lw, false));
		// The field starts where the label ends: a label at x=15 with lw=60 puts the field at 75.
		c.setBounds(new Rectangle(x + lw, y, w, c instanceof JComboBox ? 20 : 18));
		jPanel_Detalhe.add(c);
	}

	/**
	 * The list block and the detail block, from y=50 to 635.
	 */
	public Dimension getSize()
	{
		// The fixed height of 645 leaves 10 px below the detail block's end at 635.
		return new Dimension(fmeApp.width, 645);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		// Only the tag is kept.
		tag = _tag;
	}

	public JTextField getJTextField_N() { return jTextField_N; }
	public JTextField getJTextField_Design() { return jTextField_Design; }
	public JComboBox getJComboBox_Nivel() { return jComboBox_Nivel; }
	public JTextField getJTextField_NHLaboral() { return jTextField_NHLaboral; }
	public JTextField getJTextField_NHPosLaboral() { return jTextField_NHPosLaboral; }
	public JComboBox getJComboBox_AreaForm() { return jComboBox_AreaForm; }
	public JTextField getJTextField_EmSala() { return jTextField_EmSala; }
	public JTextField getJTextField_PCT() { return jTextField_PCT; }
	public JTextField getJTextField_TIC() { return jTextField_TIC; }
	public JTextField getJTextField_SensAmb() { return jTextField_SensAmb; }
	public JTextField getJTextField_TIO() { return jTextField_TIO; }
	public JTextArea getJTextArea_Descricao() { return jTextArea_Descricao; }
	public JTable getJTable_Cursos() { return jTable_Cursos; }
	public JScrollPane getJScrollPane_Cursos() { return jScrollPane_Cursos; }

	/**
	 * Enables or disables the editable fields of the detail block (N and Designação are shown
	 * only).
	 */
	void edit_fields(boolean b)
	{
		for (JComponent c : new JComponent[] {jComboBox_Nivel, jComboBox_AreaForm, jTextField_NHLaboral,
				jTextField_NHPosLaboral, jTextField_EmSala, jTextField_PCT, jTextField_TIC, jTextField_SensAmb,
				jTextField_TIO, jTextArea_Descricao})
			c.setEnabled(b);
	}

	public void print_page()
	{
		// A new handler is built on each print, so the caption and the printer's default page are
		// read again every time.
		print_handler = Frame_DadosAccao.imprimir(this, tag);
		print_handler.print_page();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// The print system calls this for each sheet until NO_SUCH_PAGE; print_page must have set
		// print_handler first.
		return print_handler.print(g, pf, pageIndex);
	}

	public void clear_page()
	{
		// The data is cleared only in the toolbar context; from elsewhere the page leaves it as it
		// is.
		if (fmeApp.contexto.equals("toolbar"))
		{
			CBData.Cursos.Clear();
			CBData.DadosCurso.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		// One group titled with the page caption, holding the courses' group as its only child.
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.Cursos.validar(null));
		return grp;
	}
}
