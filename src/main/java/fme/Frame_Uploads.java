/*
 * Builds the page listing six documents to upload. Each row has a status dot, applicable and
 * uploaded check boxes, a local file name and a read-only server file name, and a declaration
 * check box and a remarks area follow the rows. CBData.Uploads holds the page as P, reads its
 * arrays and getters, and calls update_icon to recolour a row's dot. The main window reaches the
 * page through Pagina_Base: set_params sets tag first, getSize gives the page size, and printing,
 * clearing and validation go to the print helper and CBData.Uploads.
 */
package fme;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.HashMap;
import javax.swing.*;

import static fme.Frame_DadosAccao.*;
import static fme.Frame_Texto1B_1.*;

/**
 * Page of the documents to upload: one row per document, the declaration box and the remarks.
 */
public class Frame_Uploads extends JInternalFrame implements Pagina_Base
{
	CHPrint print_handler;
	/**
	 * Set by set_params and used as the print key and to look up the caption that heads the
	 * validation group.
	 */
	String tag = "";
	/**
	 * Bottom of the remarks block as returned by texto; getSize turns it into the page height.
	 */
	int h;

	/**
	 * Length of every per-document array below; docs must hold this many titles.
	 */
	int n_docs = 6;
	private String[] docs = {
		"Declaração de situação tributária e contributiva regularizada (AT e Segurança Social)",
		"Certificados de Competências Pedagógicas (CCP) dos formadores",
		"Comprovativo de habilitação para a docência dos formadores",
		"Certificado de certificação da entidade formadora",
		"Declaração do contabilista certificado sobre a contabilidade organizada",
		"Declaração de inexistência de salários em atraso"};
	/**
	 * These parallel arrays are indexed by document position, with 0 for document 1.
	 */
	JCheckBox[] jCheckBox_Aplicavel = new JCheckBox[n_docs];
	/**
	 * Filled from oculta() rather than put, so the constructor places these boxes nowhere in the
	 * list block.
	 */
	JCheckBox[] jCheckBox_Aplicavel_Clear = new JCheckBox[n_docs];
	JCheckBox[] jCheckBox_Upload = new JCheckBox[n_docs];
	JCheckBox[] jCheckBox_Upload_Clear = new JCheckBox[n_docs];
	JTextField[] jTextField_FileUpld = new JTextField[n_docs];
	JTextField[] jTextField_FileSrvUpld = new JTextField[n_docs];
	private JLabel[] jLabel_Icon = new JLabel[n_docs];
	private JCheckBox jCheckBox_Visto = new JCheckBox("<html>Tomei conhecimento e declaro que os documentos assinalados como aplicáveis acompanham a candidatura e que as informações prestadas são verdadeiras.</html>");
	private JTextArea jTextArea_Obs = new JTextArea();

	/**
	 * Indexed by the state update_icon computes: 0 grey, 1 red, 2 green, matching the order of
	 * dicas.
	 */
	private static ImageIcon[] icones = {bola(Color.GRAY), bola(new Color(200, 0, 0)), bola(new Color(0, 150, 0))};
	private static String[] dicas = {"Não aplicável", "Upload em falta", "Upload efetuado"};

	public Frame_Uploads()
	{
		JPanel p = pagina(this, "DOCUMENTOS PARA UPLOAD");
		Font f = fmeComum.letra, fb = fmeComum.letra_bold;
		// One 40-pixel row per document plus room for the headings: 60 + 40 × 6 = 300.
		int hb = 60 + 40 * n_docs;
		JPanel b = bloco(p, "Lista de documentos", 50, hb);
		put(b, new JLabel("Documento"), fb, 40, 32, 300, 18);
		put(b, new JLabel("Aplicável"), fb, 385, 32, 65, 18);
		put(b, new JLabel("Upload"), fb, 455, 32, 65, 18);
		put(b, new JLabel("Ficheiro"), fb, 525, 32, 140, 18);
		put(b, new JLabel("Ficheiro no servidor"), fb, 675, 32, 145, 18);
		for (int i = 0; i < n_docs; i++)
		{
			// Row i starts at 55 + 40 × i, so the last row (i = 5) starts at 255, inside the
			// 300-pixel block.
			int y = 55 + 40 * i;
			jLabel_Icon[i] = put(b, new JLabel(), f, 15, y + 9, 14, 14);
			put(b, new JLabel("<html><body style='width:250px'>" + (i + 1) + ". " + docs[i] + "</html>"), f, 40, y - 2, 340, 36);
			jCheckBox_Aplicavel[i] = put(b, new JCheckBox(), f, 400, y + 6, 22, 20);
			jCheckBox_Upload[i] = put(b, new JCheckBox(), f, 465, y + 6, 22, 20);
			jTextField_FileUpld[i] = put(b, new JTextField(), f, 525, y + 6, 140, 20);
			jTextField_FileSrvUpld[i] = put(b, new JTextField(), f, 675, y + 6, 145, 20);
			jTextField_FileSrvUpld[i].setEditable(false);
			jCheckBox_Aplicavel_Clear[i] = oculta();
			jCheckBox_Upload_Clear[i] = oculta();
			// Every dot starts grey with "Não aplicável", since empty values are not "S".
			update_icon("upload_0" + (i + 1), "", "");
		}
		// Each block starts 10 pixels below the end of the one before: 50 + 300 + 10 = 360 here,
		// then 360 + 64 + 10 = 434 for the remarks.
		b = bloco(p, null, 60 + hb, 64);
		put(b, jCheckBox_Visto, f, 12, 10, fmeApp.width - 90, 44);
		h = texto(p, 134 + hb, 200, new JLabel("Observações"), null, jTextArea_Obs, 0);
	}

	private static ImageIcon bola(Color c)
	{
		// A transparent 12×12 image holding an antialiased disc 11 pixels across.
		BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(c);
		g.fillOval(0, 0, 11, 11);
		g.dispose();
		return new ImageIcon(img);
	}

	/** t is "upload_NN" (NN 1-based): grey when not applicable, red when the upload is missing, green when done. */
	void update_icon(String t, String aplicavel, String upload)
	{
		// Any value other than exactly "S", null included, counts as no. For example, aplicavel
		// "S" with upload "" gives 1 (red), and with upload "S" gives 2 (green).
		int k = !"S".equals(aplicavel) ? 0 : "S".equals(upload) ? 2 : 1;
		// Skips the 7 characters of "upload_", so "upload_03" parses to 3 and selects row index 2.
		JLabel l = jLabel_Icon[Integer.parseInt(t.substring(7)) - 1];
		l.setIcon(icones[k]);
		l.setToolTipText(dicas[k]);
	}

	JCheckBox getJCheckBox_Visto()
	{
		return jCheckBox_Visto;
	}

	JTextArea getJTextArea_Obs()
	{
		return jTextArea_Obs;
	}

	public Dimension getSize()
	{
		// mostrar uses this height to size the page and the scrolling area.
		return new Dimension(fmeApp.width, h + 10);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;
	}

	public void print_page()
	{
		// Builds a new print helper on each call; print relies on it, so print_page must run
		// first.
		print_handler = imprimir(this, tag);
		print_handler.print_page();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		return print_handler.print(g, pf, pageIndex);
	}

	public void clear_page()
	{
		// Acts only while comando runs "Limpar página", which sets this context; a call made at
		// any other time leaves the data as it is.
		if (fmeApp.contexto.equals("toolbar"))
		{
			CBData.Uploads.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		// One group, headed by this page's caption, holding whatever CBData.Uploads.validar
		// reports.
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.Uploads.validar(null));
		return grp;
	}
}
