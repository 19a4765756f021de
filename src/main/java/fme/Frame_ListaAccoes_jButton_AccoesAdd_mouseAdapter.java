package fme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens on the page's "Nova Linha" button; a click appends an action (row and tab).
 */
class Frame_ListaAccoes_jButton_AccoesAdd_mouseAdapter extends MouseAdapter
{
	Frame_ListaAccoes adaptee;
	
	Frame_ListaAccoes_jButton_AccoesAdd_mouseAdapter(Frame_ListaAccoes adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e)
	{
		CBData.ListaAccoes.on_add_row();
	}
}
