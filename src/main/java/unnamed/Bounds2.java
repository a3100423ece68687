package unnamed;

/*****************************************************************************
**
** Class:		Bounds2
**
** Description: Holds the edges of a rectangle and a depth value
**
*****************************************************************************/

public class Bounds2
{
	/*****************************************************************************
	**
	**	INSTANCE DATA
	**
	*****************************************************************************/

	public int left;
	/**
	 * Plain holder. Nothing checks that left <= right or top <= bottom.
	 */
	public int top;
	public int right;
	public int bottom;
	public int	depth;

}

// end of file
