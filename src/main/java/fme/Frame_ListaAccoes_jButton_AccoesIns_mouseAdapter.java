package fme;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens on the page's "Inserir Linha" button; a click inserts an action (row and tab) at the
 * selected row.
 */
class Frame_ListaAccoes_jButton_AccoesIns_mouseAdapter extends MouseAdapter
{
    Frame_ListaAccoes adaptee;

    Frame_ListaAccoes_jButton_AccoesIns_mouseAdapter(Frame_ListaAccoes adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        CBData.ListaAccoes.on_ins_row();
    }
}
