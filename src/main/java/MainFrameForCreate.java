/*
 * Builds the same three-part window as the solving frame under a different title, and its button
 * does the same work: the handler, also named solveButton_Pushed, parses the problem text into a
 * Board and starts a Solver on a new thread, handing it the answer area. Both text areas share one
 * right-click menu of cut, copy, paste and select-all. main only constructs the frame, which shows
 * itself.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultEditorKit;

public class MainFrameForCreate extends JFrame {

	JPopupMenu popup;
	JTextArea problemArea;
	JButton createButton;
	JTextArea answerArea;

	public MainFrameForCreate()
	{
		super("ヒトフデ問題作成");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Border border = BorderFactory.createLineBorder(Color.black);

		problemArea = new JTextArea();
		problemArea.setPreferredSize(new Dimension(300, 300));
		problemArea.setBorder(new TitledBorder(border, "問題"));

		createButton = new JButton("→");
		createButton.setPreferredSize(new Dimension(50, 40));
		// The button calls solveButton_Pushed, which solves the parsed problem rather than
		// generating one.
		createButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
				{
					solveButton_Pushed();
				}
			});

		answerArea = new JTextArea();
		answerArea.setPreferredSize(new Dimension(300, 300));
		answerArea.setBorder(new TitledBorder(border, "答え"));


		Container cp = getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.X_AXIS));
		cp.add(problemArea);
		cp.add(createButton);
		cp.add(answerArea);
		pack();

		ActionMap actionMap = problemArea.getActionMap();
		Action cutAction = actionMap.get(DefaultEditorKit.cutAction); //"cut-to-clipboard"の動作
		Action copyAction = actionMap.get(DefaultEditorKit.copyAction);
		Action pasteAction = actionMap.get(DefaultEditorKit.pasteAction);
		Action selectAllAction = actionMap.get(DefaultEditorKit.selectAllAction);
		popup = new JPopupMenu();
		// The menu takes no focus, so choosing an item leaves focus on the clicked text area and
		// the editor-kit actions act on that area.
		popup.setFocusable(false);
		popup.add(cutAction).setText("切り取り");
		popup.add(copyAction).setText("コピー");
		popup.add(pasteAction).setText("貼り付け");
		popup.add(selectAllAction).setText("すべて選択");
		problemArea.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e)
				{
					// Press and release both run the trigger check because platforms differ on
					// which of the two is the popup trigger.
					mouseReleased(e);
				}
			public void mouseReleased(MouseEvent e)
				{
					if(e.isPopupTrigger()){
						// Focus moves to the clicked area first, so the menu acts on it rather
						// than on the area that had focus before.
						e.getComponent().requestFocusInWindow();
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
					super.mouseReleased(e);
				}
			});

		answerArea.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e)
				{
					mouseReleased(e);
				}
			public void mouseReleased(MouseEvent e)
				{
					if(e.isPopupTrigger()){
						e.getComponent().requestFocusInWindow();
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
					super.mouseReleased(e);
				}
			});

		setVisible(true);

	}

	public void solveButton_Pushed()
	{
		char[] original_question = problemArea.getText().toCharArray();
		// The text must start with a row of '☆' giving the width; empty text makes this
		// constructor throw on the event thread, so no solver starts.
		Board board = new Board(original_question);

		Solver solver = new Solver(board, answerArea);
		// Each click starts its own thread with a new Board and Solver, so the event thread is
		// free again as soon as it starts.
		Thread th = new Thread(solver);
		th.start();
	}

	public static void main(String[] args)
	{
		new MainFrameForCreate();
	}
}
