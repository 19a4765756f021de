package fme;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * The programme's logo at the top right of the page. The art is missing: a blank placeholder.
 */
class Label2020 extends JLabel
{
	Label2020()
	{
		super(fmeComum.blank());
		setBounds(new Rectangle(fmeApp.width - 150, 10, 100, 30));
	}
}
