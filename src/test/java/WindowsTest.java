/*
 * Drives the solve, create and password frames the way a user would, creating and changing every
 * Swing component on the event thread through invokeAndWait. The solve helper types a problem,
 * clicks the button, then polls the answer area until "search end" appears or a time limit runs
 * out. The checked answers are boards redrawn with box-drawing characters. The Solver is also run
 * directly, and Password.main is run with standard output captured. A Robot opens each text area's
 * right-click menu with the real mouse, so these tests need a display.
 */
import static org.junit.Assert.*;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

/**
 * Each job through its window, as a user drives it (needs a display: run under xvfb-run).
 */
public class WindowsTest {

	/**
	 * Three columns by two rows inside the ☆ border, used both as a puzzle to solve and as the
	 * board the password window is expected to decode.
	 */
	static final String BOARD = "☆☆☆☆☆\n☆□■□☆\n☆■■■☆\n☆☆☆☆☆\n";

	/**
	 * invokeAndWait returns only after r has finished, and an exception thrown by r reaches the
	 * caller wrapped in InvocationTargetException.
	 */
	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Types the problem, presses → on the event thread and waits, bounded, for "search end". */
	static String solve(final JTextArea problemArea, final JButton button, final JTextArea answerArea, final String problem) throws Exception
	{
		// The answer area is cleared first, so a "search end" left over from an earlier solve is
		// not mistaken for this one.
		onEdt(new Runnable(){ public void run(){ answerArea.setText(""); problemArea.setText(problem); button.doClick(); } });
		final String[] text = new String[1];
		// The text is read on the event thread every 50 ms for at most 20 s; after a timeout the
		// last text is returned, and the caller's assertion prints it.
		for(long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)){
			onEdt(new Runnable(){ public void run(){ text[0] = answerArea.getText(); } });
			if(text[0].contains("search end")) break;
		}
		return text[0];
	}

	@Test
	public void solveWindowDrawsPathOnEventThread() throws Exception
	{
		// One-element arrays let the anonymous Runnables hand values back to the test thread.
		final MainFrame[] f = new MainFrame[1];
		onEdt(new Runnable(){ public void run(){ f[0] = new MainFrame(); } });
		final boolean[] offEdt = new boolean[1];
		// The flag is set if any insert, remove or attribute change reaches the answer area off
		// the event thread.
		f[0].answerArea.getDocument().addDocumentListener(new DocumentListener(){
			void check(){ if(!SwingUtilities.isEventDispatchThread()) offEdt[0] = true; }
			public void insertUpdate(DocumentEvent e){ check(); }
			public void removeUpdate(DocumentEvent e){ check(); }
			public void changedUpdate(DocumentEvent e){ check(); }
		});
		String answer = solve(f[0].problemArea, f[0].solveButton, f[0].answerArea, BOARD);
		assertTrue(answer, answer.startsWith("search start\n┌─┐☆☆\n│□○□☆\n└──○☆\n☆☆☆☆☆\nsearch end\nかかった時間："));
		// 先端(4,3)から始め、(3,2)は途中で行き止まりになる終点: 全部白のパターンで解ける
		answer = solve(f[0].problemArea, f[0].solveButton, f[0].answerArea, "☆☆☆☆☆☆\n☆□■□□☆\n☆■■■□☆\n☆□□□□☆\n☆☆☆☆☆☆");
		assertTrue(answer, answer.startsWith("search start\n┌─┐☆☆☆\n│□○□□☆\n└──○□☆\n☆□□□□☆\n☆☆☆☆☆☆\nsearch end\n"));
		// Checked after both solves, so a change made off the event thread at any point in either
		// run fails the test.
		assertFalse("answer area changed off the event thread", offEdt[0]);
	}

	@Test
	public void solverWritesDebugWindow() throws Exception
	{
		Solver solver = new Solver(new Board(BOARD.toCharArray()), new JTextArea());
		// run() is called straight on the test thread, without a window.
		solver.run();
		// An empty task waits behind everything already queued on the event thread, so any update
		// the solver posted there has finished before the check.
		onEdt(new Runnable(){ public void run(){} });
		assertTrue(solver.debugMessage.getText().contains("precheck clear@0"));
	}

	@Test
	public void createWindowSolves() throws Exception
	{
		final MainFrameForCreate[] f = new MainFrameForCreate[1];
		onEdt(new Runnable(){ public void run(){ f[0] = new MainFrameForCreate(); } });
		// 両端の■を裏返せば白一行: 左の■から☆の上を回って右の■へ
		String answer = solve(f[0].problemArea, f[0].createButton, f[0].answerArea, "☆☆☆☆☆\n☆■□■☆\n☆☆☆☆☆");
		assertTrue(answer, answer.startsWith("search start\n┌───┐\n└○□○┘\n☆☆☆☆☆\nsearch end\n"));
	}

	@Test
	public void passwordWindowDecodes() throws Exception
	{
		final MainFrameForPass[] f = new MainFrameForPass[1];
		onEdt(new Runnable(){ public void run(){
			f[0] = new MainFrameForPass();
			// Three lines are decoded into the board text in BOARD.
			f[0].problemArea.setText("4971\n0\n0673922");
			f[0].solveButton.doClick();
		} });
		assertEquals(BOARD, f[0].answerArea.getText());

		// With only two lines, the click throws on the event thread, and invokeAndWait hands the
		// exception back wrapped in InvocationTargetException; the answer area must still hold the
		// previous board.
		try {
			onEdt(new Runnable(){ public void run(){
				f[0].problemArea.setText("4971\n0");
				f[0].solveButton.doClick();
			} });
			fail("two lines decoded");
		} catch(InvocationTargetException expected){
		}
		assertEquals(BOARD, f[0].answerArea.getText());
	}

	@Test
	public void passwordMainPrintsReversed()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			// Standard output is restored in finally even if main throws, and the printed text is
			// trimmed so the line separator does not matter.
			Password.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("cba", buf.toString().trim());
	}

	/** Right-clicks the area with the mouse, as a user does, then picks すべて選択 from its menu. */
	static void rightClickSelectsAll(final JPopupMenu popup, final JTextArea area, final String text) throws Exception
	{
		final java.awt.Point at = new java.awt.Point();
		// The on-screen position is read on the event thread before the Robot moves the mouse 100
		// pixels in from the area's corner.
		onEdt(new Runnable(){ public void run(){ area.setText(text); at.setLocation(area.getLocationOnScreen()); } });
		Robot robot = new Robot();
		robot.mouseMove(at.x + 100, at.y + 100);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		// Waits up to 5 s until the menu is showing and the clicked area has focus, which the
		// select-all item then acts on.
		for(long end = System.currentTimeMillis() + 5000; !(popup.isVisible() && area.isFocusOwner()) && System.currentTimeMillis() < end; Thread.sleep(20));
		onEdt(new Runnable(){ public void run(){
			assertTrue(text, popup.isVisible());
			((JMenuItem)popup.getComponent(3)).doClick();
			assertEquals(text, area.getSelectedText());
			popup.setVisible(false);
		} });
	}

	@Test
	public void rightClickMenuWorksOnEachArea() throws Exception
	{
		final JFrame[] f = new JFrame[1];
		onEdt(new Runnable(){ public void run(){ f[0] = new MainFrame(); } });
		rightClickSelectsAll(((MainFrame)f[0]).popup, ((MainFrame)f[0]).problemArea, "solve problem");
		rightClickSelectsAll(((MainFrame)f[0]).popup, ((MainFrame)f[0]).answerArea, "solve answer");
		// Each frame is disposed before the next is built, so only one of them is open each time
		// the mouse is pressed.
		f[0].dispose();
		onEdt(new Runnable(){ public void run(){ f[0] = new MainFrameForCreate(); } });
		rightClickSelectsAll(((MainFrameForCreate)f[0]).popup, ((MainFrameForCreate)f[0]).problemArea, "create problem");
		rightClickSelectsAll(((MainFrameForCreate)f[0]).popup, ((MainFrameForCreate)f[0]).answerArea, "create answer");
		f[0].dispose();
		onEdt(new Runnable(){ public void run(){ f[0] = new MainFrameForPass(); } });
		rightClickSelectsAll(((MainFrameForPass)f[0]).popup, ((MainFrameForPass)f[0]).problemArea, "pass problem");
		rightClickSelectsAll(((MainFrameForPass)f[0]).popup, ((MainFrameForPass)f[0]).answerArea, "pass answer");
		f[0].dispose();
	}
}
