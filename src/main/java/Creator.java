/**
 * Holds a single public depth field and nothing else.
 */
public class Creator {

	public int depth;
}
