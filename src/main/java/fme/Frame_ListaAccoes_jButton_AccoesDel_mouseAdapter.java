package fme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens on the page's "Apagar Linha" button; a click deletes the selected action (row and tab).
 */
class Frame_ListaAccoes_jButton_AccoesDel_mouseAdapter extends MouseAdapter
{
    Frame_ListaAccoes adaptee;

    Frame_ListaAccoes_jButton_AccoesDel_mouseAdapter(Frame_ListaAccoes adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        CBData.ListaAccoes.on_del_row();
    }
}
