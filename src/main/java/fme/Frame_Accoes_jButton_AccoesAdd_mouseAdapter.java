package fme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens on the page's "Nova Linha" button; a click leaves the table unchanged.
 */
class Frame_Accoes_jButton_AccoesAdd_mouseAdapter extends MouseAdapter
{
	Frame_Accoes adaptee;
	
	Frame_Accoes_jButton_AccoesAdd_mouseAdapter(Frame_Accoes adaptee)
	{
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e)
	{


	}
}
