package fme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * The page's title, at the top left of the page.
 */
class LabelTitulo extends JLabel
{
	LabelTitulo(String titulo)
	{
		super(titulo);
		setFont(new Font("Dialog", Font.BOLD, 16));
		setForeground(new Color(0, 51, 102));
		setBounds(new Rectangle(15, 10, fmeApp.width - 200, 30));
	}
}
