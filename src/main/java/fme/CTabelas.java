/*
 * Static reference tables shared across the app: small ones are built from inline "code;text"
 * rows, those given only a name are read from resources, and three use their own subclasses.
 */
package fme;

class CTabelas
{
	static CTabela TipoFormando = new CTabela("TipoFormando", "I;Interno", "E;Externo");
	static CTabela SimNao = new CTabela("SimNao", "S;Sim", "N;Não");
	static CTabela OrigemFormadores = new CTabela("OrigemFormadores", "1;Nacional", "2;Estrangeiro");
	static CTabela EntidadeCertif = new CTabela("EntidadeCertif", "1;IEFP", "2;DGERT", "3;Outra");
	static CTabela DeficDesfav = new CTabela("DeficDesfav", "S;Sim", "N;Não");
	static CTabela AreasFormacao = new CTabela("AreasFormacao");
	static CTabela NiveisCursos = new CTabela("NiveisCursos", "1;1", "2;2", "3;3", "4;4", "5;5", "6;6");
	static CTabela Concelhos = new CTabela("Concelhos");
	static CTabela NUTS_II = new CTabela("NUTS_II", "11;Norte", "15;Algarve", "16;Centro",
			"17;Área Metropolitana de Lisboa", "18;Alentejo", "20;Região Autónoma dos Açores",
			"30;Região Autónoma da Madeira");
	static CTabela Cursos = new CCursos();
	static CTabela EstabsF1 = new CEstabs();
	static CTabela Formadores = new CFormadores();
	static CTabela FormadoresF1 = new CTabela();

	/**
	 * Runs after the fields above, so Formadores is already built; FormadoresF1 shares its very
	 * Vector, so both see the same rows, while each keeps its own name and filter.
	 */
	static
	{
		FormadoresF1.name = "FormadoresF1";
		FormadoresF1.data_table = Formadores.data_table;
	}
}
