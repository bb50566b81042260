/**
 * Mutable cell position with two extra ints, from and to; the two-argument constructor sets from
 * to Board.WHITE.
 */
class Point {

	public int x;
	public int y;

	public int from;
	public int to;

	public Point()
	{
	}

	public Point(int x, int y)
	{
		this(x, y, Board.WHITE);
	}

	public Point(int x, int y, int from)
	{
		this.x = x;
		this.y = y;
		this.from = from;
	}

	public final void setTo(int t)
	{
		this.to = t;
	}
}
