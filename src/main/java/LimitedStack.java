/**
 * Fixed-capacity stack for an x_size by y_size grid whose Point objects are allocated once and
 * reused. A pushed flag per cell keeps each cell on the stack at most once, so it never needs more
 * than one slot per cell; pop, setPos and clear keep the flags in step with cursor.
 */
final class LimitedStack
{
	int cursor;
	final Point[] points;
	final int map_size = 14;
	final boolean[][] pushed;

	public LimitedStack(int x_size, int y_size)
	{
		points = new Point[x_size * y_size];
		for(int i = 0; i < points.length; ++i){
			points[i] = new Point();
		}
		cursor = 0;
		pushed = new boolean[y_size][x_size];
	}

	public LimitedStack()
	{
		this(14, 14);
	}

	/**
	 * Returns null and changes nothing when the cell is already on the stack; the returned Point
	 * is a reused slot, overwritten by a later push once popped.
	 */
	public final Point push(int x, int y, int from)
	{
		if(!pushed[y][x]){
			Point p = points[cursor++];
			p.x = x;
			p.y = y;
			p.from = from;
			pushed[y][x] = true;
			return p;
		} else {
			return null;
		}
	}

	public final Point pop()
	{
		Point p = points[--cursor];
		pushed[p.y][p.x] = false;
		return p;
	}

	public final int size()
	{
		return cursor;
	}

	/**
	 * Rolls back to a size earlier read from size(), clearing the flags of the dropped cells so
	 * they can be pushed again.
	 */
	public final void setPos(int cursor)
	{
		for(int i = cursor; i < this.cursor; ++i){
			Point p = points[i];
			pushed[p.y][p.x] = false;
		}
		this.cursor = cursor;
	}

	public final Point get(int i)
	{
		return points[i];
	}

	public final void clear()
	{
		for(int i = 0; i < pushed.length; ++i){
			for(int j = 0; j < pushed[i].length; ++j){
				pushed[i][j] = false;
			}
		}
		cursor = 0;
	}

	public final boolean empty()
	{
		return cursor == 0;
	}
}
