/*
 * Builds a window where the left area takes a code of at least three lines of digits and the arrow
 * button shows its decoded grid on the right. The handler runs Password.decode on the whole text
 * on the event thread and writes the grid one row per line. The output uses the '☆', '■' and '□'
 * characters and newline-separated rows that Board's text constructor reads, with a first row of
 * stars, so it can be pasted into the solving frame. Both areas share a right-click menu of
 * editing actions.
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

public class MainFrameForPass extends JFrame {

	JPopupMenu popup;
	JTextArea problemArea;
	JButton solveButton;
	JTextArea answerArea;

	public MainFrameForPass()
	{
		super("ヒトフデ");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Border border = BorderFactory.createLineBorder(Color.black);

		problemArea = new JTextArea();
		problemArea.setPreferredSize(new Dimension(300, 300));
		problemArea.setBorder(new TitledBorder(border, "パス"));

		solveButton = new JButton("→");
		solveButton.setPreferredSize(new Dimension(50, 40));
		solveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
				{
					solveButton_Pushed();
				}
			});

		answerArea = new JTextArea();
		answerArea.setPreferredSize(new Dimension(300, 300));
		answerArea.setBorder(new TitledBorder(border, "AA"));


		Container cp = getContentPane();
		cp.setLayout(new BoxLayout(cp, BoxLayout.X_AXIS));
		cp.add(problemArea);
		cp.add(solveButton);
		cp.add(answerArea);
		pack();

		// The popup uses DefaultEditorKit actions, which act on the last focused text
		// component, so it serves both areas.
		ActionMap actionMap = problemArea.getActionMap();
		Action cutAction = actionMap.get(DefaultEditorKit.cutAction); //"cut-to-clipboard"の動作
		Action copyAction = actionMap.get(DefaultEditorKit.copyAction);
		Action pasteAction = actionMap.get(DefaultEditorKit.pasteAction);
		Action selectAllAction = actionMap.get(DefaultEditorKit.selectAllAction);
		popup = new JPopupMenu();
		popup.setFocusable(false);
		popup.add(cutAction).setText("切り取り");
		popup.add(copyAction).setText("コピー");
		popup.add(pasteAction).setText("貼り付け");
		popup.add(selectAllAction).setText("すべて選択");
		problemArea.addMouseListener(new MouseAdapter(){
			// Press and release both run the trigger check, since platforms differ on which one is
			// the popup trigger.
			public void mousePressed(MouseEvent e)
				{
					mouseReleased(e);
				}
			public void mouseReleased(MouseEvent e)
				{
					if(e.isPopupTrigger()){
						// Focus moves to the clicked area before the menu opens, so its actions
						// act on that area.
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
		// A non-digit line or fewer than three lines makes decode throw out of this handler, and
		// the answer area keeps its old text.
		String pass = problemArea.getText();
		char[][] decodedPass = Password.decode(pass);
		StringBuffer sb = new StringBuffer();
		// Every row ends with a newline, the last included; Board skips the empty line this
		// leaves.
		for(int i = 0; i < decodedPass.length; ++i){
			for(int j = 0; j < decodedPass[i].length; ++j){
				sb.append(decodedPass[i][j]);
			}
			sb.append('\n');
		}
		// setText replaces the whole answer area, so only the latest decoding is shown.
		answerArea.setText(sb.toString());
	}

	public static void main(String[] args)
	{
		new MainFrameForPass();
	}
}
