/**
 * Turns a three-line code of decimal digits into a grid of '■' and '□' framed by '☆'. Each line
 * has ASCII and full-width spaces removed, is reversed, and is parsed as a long. The first two
 * lines give 32 bits each, filling the upper and lower halves of an 8 by 8 grid backward from
 * their last cell. The third line's hex form gives a row and column count, and only that top-left
 * part of the grid is returned, inside a one-cell ring of '☆'.
 */
public class Password {

	public static char[][] decode(String problem)
	{
		char[][] line = new char[8][8];

		// 各行から空白を除去
		String[] arr = problem.split("\n");
		for(int i = 0; i < arr.length; ++i){
			// Digits may be grouped with either kind of space; any other character stays and makes
			// parseLong fail.
			arr[i] = arr[i].replaceAll(" ", "");
			arr[i] = arr[i].replaceAll("　", "");
		}

		// 1行目: 数字を逆順にして32bitの2進にし、先頭から[3, 7]…[3, 0], [2, 7]…[0, 0]へ置く
		String h1evenStr = Long.toBinaryString(Long.parseLong(reverse(arr[0])));
		// Left-padding to 32 digits keeps leading zero bits, so the first character always lands
		// at [3][7].
		while(h1evenStr.length() < 32){
			h1evenStr = "0" + h1evenStr;
		}

		int x = 7;
		int y = 3;
		char[] h1evenCharArr = h1evenStr.toCharArray();
		for(int i = 0; i < h1evenCharArr.length; ++i){
			// A '0' bit gives '□' and a '1' gives '■'; x runs 7 down to 0, then y steps back one
			// row.
			if(h1evenCharArr[i] == '0'){
				line[y][x] = '□';
			} else if(h1evenCharArr[i] == '1'){
				line[y][x] = '■';
			}

			--x;
			if(x < 0){
				x = 7;
				--y;
			}
		}

		// 2行目: 同様に[7, 7]…[4, 0]へ置く
		String h2evenStr = Long.toBinaryString(Long.parseLong(reverse(arr[1])));
		while(h2evenStr.length() < 32){
			h2evenStr = "0" + h2evenStr;
		}

		x = 7;
		y = 7;
		char[] h2evenCharArr = h2evenStr.toCharArray();
		for(int i = 0; i < h2evenCharArr.length; ++i){
			if(h2evenCharArr[i] == '0'){
				line[y][x] = '□';
			} else if(h2evenCharArr[i] == '1'){
				line[y][x] = '■';
			}

			--x;
			if(x < 0){
				x = 7;
				--y;
			}
		}

		// 穴開け済み領域の大きさ
		String h3Str = Long.toHexString(Long.parseLong(reverse(arr[2])));
		// Padding to 8 hex digits fixes the positions read below; e.g. "00350000" gives rows 3 and
		// cols 5, so a 5 by 7 result.
		while(h3Str.length() < 8){
			h3Str = "0" + h3Str;
		}
		int cols = Integer.parseInt(h3Str.substring(3, 4));
		int rows = Integer.parseInt(h3Str.substring(2, 3));

		// rows and cols must be at most 8 to stay inside line; the extra 2 hold the ring of '☆',
		// whose first row sets Board's width.
		char[][] realLine = new char[rows + 2][cols + 2];

		// 全体を☆で埋める
		for(int i = 0; i < realLine.length; ++i){
			for(int j = 0; j < realLine[i].length; ++j){
				realLine[i][j] = '☆';
			}
		}

		for(int i = 0; i < rows; ++i){
			for(int j = 0; j < cols; ++j){
				realLine[i + 1][j + 1] = line[i][j];
			}
		}

		return realLine;
	}

	public static long reverse(long num)
	{
		long rev = 0;
		while(true){
			if(num == 0){
				break;
			}
			rev = rev * 10 + (num % 10);
			num /= 10;
		}

		return rev;
	}

	public static String reverse(String num)
	{
		StringBuffer sb = new StringBuffer();

		char[] arr = num.toCharArray();
		// E.g. "1203" becomes "3021", so the last digit typed is the most significant and leading
		// zeros typed become trailing zeros that count.
		for(int i = arr.length - 1; i >= 0; --i){
			sb.append(arr[i]);
		}

		return sb.toString();
	}

	public static void main(String[] args)
	{
		System.out.println(Password.reverse("abc"));
	}
}
