/*
 * resolve ignores its argument and always returns 0.
 */
package unnamed;

public class IndexResolver {
public int resolve(int triggeringIndex ) {
	return 0;
}	
}
