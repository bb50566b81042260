/*
 * Models a puzzle grid of int codes surrounded by a ring of 0 cells. One constructor parses text
 * rows of '■', '□' and '☆', taking the width from the leading run of '☆'; the other wraps an
 * existing array. diff builds a target grid from a bitmask, one bit per inner row, and marks each
 * cell where this board differs as REACHABLE, so getNumReachable and solved on its result count or
 * test the remaining mismatches. Static helpers print or stringify any int grid as rows of digits.
 */
import java.util.ArrayList;

public class Board {
	public static final int STAR = 3;
	public static final int WHITE = 1;
	public static final int BLACK = 2;
	/**
	 * REACHABLE shares the value 1 with WHITE, so a 1 means WHITE in a parsed board but a mismatch
	 * in a diff result.
	 */
	public static final int REACHABLE = 1;
	public static final int UNREACHABLE = 0;

	public int[][] board;
	public int width;
	public int height;

	private static final StringBuffer temp_buf = new StringBuffer();

	// 盤面読み込み
	public Board(char[] original_question)
	{
		int cur_x = 0;
		// The width is the count of leading '☆', so the first row must be all stars and no later
		// row may hold more cells than that, or line overflows.
		for(cur_x = 0; cur_x < original_question.length && original_question[cur_x] == '☆'; ++cur_x);
		width = cur_x;

		cur_x = 0;
		int[] line = new int[width];

		ArrayList lines = new ArrayList();
		for(int i = 0; i < original_question.length; ++i){
			switch(original_question[i]){
			case '■':
				line[cur_x++] = Board.BLACK;
				break;
			case '□':
				line[cur_x++] = Board.WHITE;
				break;
			case '☆':
				line[cur_x++] = Board.STAR;
				break;
			case '\n':
				// Blank lines add no row; a short row keeps 0 in its missing cells, and an unknown
				// character such as '\r' is reported and takes no cell.
				if(cur_x != 0){
					lines.add(line);
				}
				cur_x = 0;
				line = new int[width];
				break;
			default:
				System.out.println("unknown : " + original_question[i]);
				break;
			}
		}

		// The last row needs no trailing newline.
		if(cur_x != 0){
			lines.add(line);
		}

		// With no rows at all, parsed_question[0] below throws.
		int[][] parsed_question = (int[][])lines.toArray(new int[0][0]);

		// 外枠追加
		width = parsed_question[0].length + 2;
		// Both sizes grow by 2 for the 0 ring; e.g. 5 stars and 4 rows give a 7-wide, 6-high board
		// with the text at rows 1..4, columns 1..5.
		height = parsed_question.length + 2;
		this.board = new int[height][width];

		for(int x = 0; x < width; ++x){
			this.board[0][x] = UNREACHABLE;
			this.board[height - 1][x] = UNREACHABLE;
		}
		for(int y = 0; y < height; ++y){
			this.board[y][0] = UNREACHABLE;
			this.board[y][width - 1] = UNREACHABLE;
		}

		for(int y = 0; y < parsed_question.length; ++y){
			for(int x = 0; x < parsed_question[y].length; ++x){
				this.board[y + 1][x + 1] = parsed_question[y][x];
			}
		}

		System.gc();
	}

	public Board(int[][] board)
	{
		// Keeps the caller's array without copying; width comes from row 0, so the array needs at
		// least one row.
		this.board = board;
		width = this.board[0].length;
		height = this.board.length;
	}

	/**
	 * Returns a same-sized Board where a cell is REACHABLE if this board differs from the target
	 * there, STAR if both hold STAR, and UNREACHABLE otherwise.
	 */
	public Board diff(int flags)
	{
		int[][] solved = new int[height][width];
		for(int i = 0; i < solved.length; ++i){
			for(int j = 0; j < solved[i].length; ++j){
				solved[i][j] = STAR;
			}
		}

		// 外枠
		for(int x = 0; x < width; ++x){
			solved[0][x] = UNREACHABLE;
			solved[height - 1][x] = UNREACHABLE;
		}
		for(int y = 0; y < height; ++y){
			solved[y][0] = UNREACHABLE;
			solved[y][width - 1] = UNREACHABLE;
		}

		// Only rows 2..height-3 and columns 2..width-3 get a colour, the rest stay STAR; bit y-2
		// picks row y, e.g. flags 0b10 makes row 3 BLACK and row 2 WHITE.
		for(int y = 2; y < height - 2; ++y){
			// ビットが立っている行は黒、それ以外は白
			if((flags & (1 << (y - 2))) > 0){
				for(int x = 2; x < width - 2; ++x){
					solved[y][x] = BLACK;
				}
			} else {
				for(int x = 2; x < width - 2; ++x){
					solved[y][x] = WHITE;
				}
			}
		}

		for(int i = 0; i < solved.length; ++i){
			for(int j = 0; j < solved[i].length; ++j){
				if(this.board[i][j] != solved[i][j]){
					solved[i][j] = REACHABLE;
				} else if(solved[i][j] == STAR){
					// そのまま
				} else {
					solved[i][j] = UNREACHABLE;
				}
			}
		}

		return new Board(solved);
	}

	/**
	 * True when no cell holds 1; on a diff result that means the board matches the target.
	 */
	public static boolean solved(int[][] board)
	{
		boolean finished = true;
		for(int i = 0; i < board.length; ++i){
			for(int j = 0; j < board[i].length; ++j){
				if(board[i][j] == REACHABLE){
					finished = false;
				}
			}
		}
		return finished;
	}

	/**
	 * Cells are printed with no separator, which lines up because every code is one digit.
	 */
	public static void printBoard(int[][] board)
	{
		for(int i = 0; i < board.length; ++i){
			for(int j = 0; j < board[i].length; ++j){
				System.out.print(board[i][j]);
			}
			System.out.println();
		}
	}

	public static void printBoard(Board board)
	{
		printBoard(board.board);
	}

	public static String strBoard(int[][] board)
	{
		// Every call reuses one static buffer, emptied first; toString returns a new String, so an
		// earlier result is not changed by later calls.
		StringBuffer str = temp_buf;
		str.delete(0, str.length());
		for(int i = 0; i < board.length; ++i){
			for(int j = 0; j < board[i].length; ++j){
				str.append(board[i][j]);
			}
			str.append('\n');
		}
		return str.toString();
	}

	/**
	 * Counts cells equal to 1; the static overload does the same for any array.
	 */
	public int getNumReachable()
	{
		int num = 0;
		for(int i = 0; i < this.board.length; ++i){
			for(int j = 0; j < this.board[i].length; ++j){
				if(this.board[i][j] == REACHABLE){
					num += 1;
				}
			}
		}
		return num;
	}

	public static int getNumReachable(int[][] board)
	{
		int num = 0;
		for(int i = 0; i < board.length; ++i){
			for(int j = 0; j < board[i].length; ++j){
				if(board[i][j] == REACHABLE){
					num += 1;
				}
			}
		}
		return num;
	}
}
