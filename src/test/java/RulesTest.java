/*
 * Checks the building blocks the solver and password windows use: parsing a board, comparing it
 * against a colour pattern, rejecting boards before search, and a stack that refuses a repeated
 * entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules that the solve and password jobs rest on.
 */
public class RulesTest {

	@Test
	public void boardParsing()
	{
		// 幅は先頭の☆の数、空行は飛ばし、'\r'は表示だけしてマスにしない、外周は到達不可能
		Board b = new Board("☆☆☆\n\n☆□☆\r\n☆■☆\n".toCharArray());
		// The matrix shows ☆ read as 3, □ as 1 and ■ as 2, with a ring of 0 added around them, so
		// three stars give a width of 5.
		assertArrayEquals(new int[][]{
			{0, 0, 0, 0, 0},
			{0, 3, 3, 3, 0},
			{0, 3, 1, 3, 0},
			{0, 3, 2, 3, 0},
			{0, 0, 0, 0, 0}}, b.board);
		assertEquals(5, b.width);
		assertEquals(5, b.height);
	}

	@Test
	public void diffMarksMismatches()
	{
		// Only ■ at row 2, column 1 disagrees with a white row 2, so it alone becomes 1; matching
		// cells become 0 and ☆ cells keep 3.
		Board b = new Board("☆☆☆☆\n☆■□☆\n☆■■☆\n☆☆☆☆".toCharArray());
		// bit 1: 2行目は白、3行目は黒
		assertArrayEquals(new int[][]{
			{0, 0, 0, 0, 0, 0},
			{0, 3, 3, 3, 3, 0},
			{0, 3, 1, 0, 3, 0},
			{0, 3, 0, 0, 3, 0},
			{0, 3, 3, 3, 3, 0},
			{0, 0, 0, 0, 0, 0}}, b.diff(2).board);
	}

	@Test
	public void preCheckAndTails()
	{
		int[][] t = {
			{0, 0, 0, 0, 0},
			{0, 1, 3, 1, 0},
			{0, 0, 1, 0, 0},
			{0, 0, 0, 0, 0}};
		Solver solver = new Solver(new Board(t), new javax.swing.JTextArea());
		// 先端が三つ: 一筆では通れない
		assertFalse(solver.solve(new Board(t)));
		// Two 1 cells joined through a 3 pass, while the same two cells separated by 0 fail.
		assertTrue(solver.preCheck(new int[][]{{0, 0, 0, 0, 0}, {0, 1, 3, 1, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}}));
		assertFalse(solver.preCheck(new int[][]{{0, 0, 0, 0, 0}, {0, 1, 0, 1, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}}));
	}

	@Test
	public void limitedStackPushOnce()
	{
		LimitedStack s = new LimitedStack(3, 3);
		assertNotNull(s.push(1, 1, 0));
		assertNotNull(s.push(2, 1, 0));
		// (1,1,0) was already pushed, so the second push of it returns null.
		assertNull(s.push(1, 1, 0));
		s.setPos(1);
		// After setPos(1), (2,1,0) is accepted again, while (1,1,0), pushed before that position,
		// is still refused.
		assertNotNull(s.push(2, 1, 0));
		assertNull(s.push(1, 1, 0));
	}
}
