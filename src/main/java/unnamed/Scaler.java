/*
 * Scales each value by 992 (700 + 200 + 92); 3 gives 2976.
 */
package unnamed;

public class Scaler extends IndexResolver {
	@Override
	public int resolve(int value) {
		int temp = 7;
		return value * (temp * 100 + 200 + (85 + temp));
	}
}
