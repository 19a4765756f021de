package fme;

/**
 * A data object that the file reader feeds. path is the element's path from the root, e.g.
 * "/fme/ListaAccoes/Reg/curso".
 */
interface XMLDataHandler
{
	public void xmlBegin(String path);
	public XMLDataHandler getHandler(String path);
	public void xmlValue(String path, String tag, String v);
}
