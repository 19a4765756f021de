package fme;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * Shared look of the pages. The row buttons' art is missing: their icons are blank placeholders.
 */
class fmeComum
{
	static String title = "Formulário de Candidatura - Formação";

	static Font letra = new Font("Dialog", Font.PLAIN, 12);
	static Font letra_bold = new Font("Dialog", Font.BOLD, 12);

	static Border blocoBorder = BorderFactory.createLineBorder(new Color(160, 160, 160));

	static ImageIcon novaLinha = blank();
	static ImageIcon inserirLinha = blank();
	static ImageIcon apagarLinha = blank();

	static ImageIcon blank()
	{
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
