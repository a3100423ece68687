/*
 * Registers six tree-display attributes by name through define, each with a numeric identifier and
 * a kind code.
 */
package unnamed;

public class TreeProperties extends TableAttributes
{

    public TreeProperties()
    {

	define("connectingLineColor", 169, 5);
	define("levelSpacing", 170, 1);
	define("plusMinusColor", 171, 5);
	define("rowExpands", 269, 3);
	define("rowIsExpanded", 270, 3);
	define("rowLevel", 271, 1);

    }
}
