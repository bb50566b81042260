/*
 * Searches the board settings made by Board.diff for a path over the grid's open cells that stops
 * once it has visited as many WHITE cells as Board.getNumReachable reports, and prints the first
 * path found as box-drawing text. run works on its own thread and tries each setting in turn:
 * preCheck floods a board to reject a setting early, then solve picks a start cell and hands it to
 * gointo, a depth-first search. gointo marks each visited cell UNREACHABLE and restores it when it
 * backs out. The scratch grid and the three LimitedStack buffers are shared by every call on one
 * instance, so searches on an instance must not overlap. All text goes through setText, which
 * queues the change on the Swing event thread.
 */
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * よりゲームを解くする
 */
public class Solver implements Runnable{
    public static final boolean debug = true;
    /**
     * debugText is overwritten whole with a board snapshot by setDebugText, while debugMessage
     * only grows, one line per insertDebugText call.
     */
    public final JTextArea debugText, debugMessage;

    /**
     * Starts at 0, so the first snapshot is shown as soon as a search path passes 30 cells.
     */
    public long next_show = 0; //デバッグ表示の次回時刻

    public final static int STAR = 3;
    public final static int WHITE = 1;
    public final static int BLACK = 2;
    public final static int REACHABLE = 1; //到達可能
    /**
     * 0 marks both a visited cell and the board's border. Any nonzero cell (WHITE, BLACK or STAR)
     * counts as open to the flood, the tail checks and the search.
     */
    public final static int UNREACHABLE = 0; //到達不可能

    /**
     * WEST to NORTH name the sides of a cell. In a route Point, from is the side the path entered
     * through and to is the side it leaves by. START and END mark the two ends.
     */
    public static final int START = 1;
    public static final int WEST  = 2;
    public static final int EAST  = 3;
    public static final int SOUTH = 4;
    public static final int NORTH = 5;
    public static final int END   = 6; //ゴール

    /**
     * Same shape as board.board. gointo copies the live board here, so preCheck can flood the copy
     * without touching the board being searched.
     */
    private final int[][] temp_board_for_check;
    private final LimitedStack temp_stack_for_preCheck;
    private final LimitedStack temp_stack_for_solve;
    /**
     * One stack is shared by all recursion levels of gointo. Each level saves its size and winds
     * it back with setPos after each move it tries.
     */
    private final LimitedStack temp_stack_for_tail;

    HashMap directionChars;    //キーと表示情報の対応付けをするキャッシュ

    Board board;
    ArrayList route; //解の経路を集約する

    JTextArea answerArea;

    public Solver(Board b,JTextArea answerArea){

        //デバッグ情報表示用のウィンドウ生成
        debugText = new JTextArea();
        debugText.setPreferredSize(new Dimension(400,300));
        debugMessage = new JTextArea();
        JScrollPane debugScroll = new JScrollPane(debugMessage);
        debugScroll.setPreferredSize(new Dimension(400,300));
        JFrame debugFrame = new JFrame("デバッグウィンドウ");
        debugFrame.getContentPane().setLayout(new BoxLayout(debugFrame.getContentPane(),BoxLayout.X_AXIS));
        debugFrame.getContentPane().add(debugText);
        debugFrame.getContentPane().add(debugScroll);
        debugFrame.pack();
        debugFrame.setVisible(true);



        board = b;
        route = new ArrayList();

        temp_board_for_check = new int[board.board.length][board.board[0].length];
        temp_stack_for_preCheck = new LimitedStack(board.board[0].length,board.board.length);
        temp_stack_for_solve = new LimitedStack(board.board[0].length,board.board.length);
        temp_stack_for_tail = new LimitedStack(board.board[0].length,board.board.length);

        this.answerArea = answerArea;

        //キー(来た方向*10+進む方向)と表示情報の対応付け
        directionChars = new HashMap();
        directionChars.put(new Integer(START),"○");
        directionChars.put(new Integer(EAST*10+WEST),"─");directionChars.put(new Integer(EAST*10+SOUTH),"┌");directionChars.put(new Integer(EAST*10+NORTH),"└");
        directionChars.put(new Integer(WEST*10+EAST),"─");directionChars.put(new Integer(WEST*10+SOUTH),"┐");directionChars.put(new Integer(WEST*10+NORTH),"┘");
        directionChars.put(new Integer(SOUTH*10+EAST),"┌");directionChars.put(new Integer(SOUTH*10+WEST),"┐");directionChars.put(new Integer(SOUTH*10+NORTH),"│");
        directionChars.put(new Integer(NORTH*10+EAST),"└");directionChars.put(new Integer(NORTH*10+WEST),"┘");directionChars.put(new Integer(NORTH*10+SOUTH),"│");

    }

    /**
     * スレッドとしての動作を記述
     */
    public void run(){
        setText(answerArea,"search start\n",false);
        long time = System.currentTimeMillis(); //開始時刻を保存
        // Example: a board.board of 8 rows gives 1<<4 = 16 settings, with i running from 0 to 15.
        for(int i=0,iMax=(1<<(board.board.length-4));i<iMax;i++){   //各設定パターンを網羅
            try{Thread.sleep(0);} catch(Exception e){}  //swingの再描画処理のための空Sleep
            System.gc();    //ガーベッジコレクションのヒント提供

            // preCheck rewrites every cell it floods to UNREACHABLE, so solve is handed the result
            // of a second diff(i) call, not the checked board.
            if(preCheck(board.diff(i))){
                if(debug) insertDebugText("precheck clear@"+i);
                if(solve(board.diff(i))){

                    //結果描画用
                    char[][] cells = new char[board.board.length-2][board.board[0].length-2];
                    for(int j=0;j<cells.length;j++){
                        for(int k=0;k<cells[j].length;k++){
                            switch(board.board[j+1][k+1]){  //設定の縁取りを無視
                            case WHITE:cells[j][k] = '□';break;
                            case BLACK:cells[j][k] = '■';break;
                            case STAR: cells[j][k] = '☆';break;
                            }
                        }
                    }

                    Point p;
                    int x,y;
                    // Route coordinates still count the border, hence the -1 on both axes. Route
                    // marks overwrite the cell symbols drawn above.
                    for(int j=0;j<route.size();j++){
                        p = (Point)route.get(j);
                        x = p.x;y=p.y;
                        // Both ends of the path are drawn as '○', and so is any pair of directions
                        // missing from directionChars.
                        if(p.from == START || p.to == END){//地点Start&Finishは同じとする
                            cells[y-1][x-1] = '○';
                        }else{
                            String dir = (String)directionChars.get(new Integer(p.from*10+p.to));//キーを生成し、対応する値を拾う
                            if(dir==null){
                                cells[y-1][x-1] = '○';
                            }else{
                                cells[y-1][x-1] = dir.charAt(0);
                            }
                        }
                    }
                    StringBuffer masu = new StringBuffer();
                    for(int j=0;j<cells.length;j++){
                        for(int k=0;k<cells[j].length;k++) masu.append(cells[j][k]);
                        masu.append("\n");
                    }

                    setText(answerArea,masu.toString(),true);
                    answerArea.repaint();
                    // Only the first setting that solves is shown.
                    break;
                }
            }
        }
        time = System.currentTimeMillis()-time;

        setText(answerArea,"search end"+
                           "\nかかった時間："+time+"mili sec",true);

    }

    /**
     * 明らかに不可能な設定を排除する。<br>
     * -ホワイトマスが別れている場合
     */
    public final boolean preCheck(Board b){
        return preCheck(b.board);
    }
    /**
     * Floods from the first WHITE cell in row-major order and leaves the verdict to Board.solved
     * on the flooded array. The outer ring must be UNREACHABLE, or the neighbour reads step
     * outside the array. With no WHITE cell the stack stays empty and the array reaches
     * Board.solved unchanged.
     */
    public final boolean preCheck(int[][] board_pre){
        int x,y;

        //preCheck
        temp_stack_for_preCheck.clear();

        check:  //最初のホワイトを探す
        for(y=0;y<board_pre.length;y++){
            for(x=0;x<board_pre[y].length;x++){
                if(board_pre[y][x]==WHITE){
                    temp_stack_for_preCheck.push(x,y,UNREACHABLE); //原点を基準にスタート位置を設定
                    break check;
                }
            }
        }
        Point p;
        while(!temp_stack_for_preCheck.empty()){
            p = temp_stack_for_preCheck.pop();
            x=p.x;y=p.y;
            // Cells are marked on pop, not on push, so a cell can sit on the stack more than once.
            // Popping it again only rewrites 0.
            board_pre[y][x] = UNREACHABLE;  //到達可能というIDを不可能というIDに書き換える
            // The flood crosses any nonzero cell, so BLACK and STAR cells join a region as well.
            if(board_pre[y-1][x]!=UNREACHABLE){ //北西南東からくる
                temp_stack_for_preCheck.push(x,y-1,UNREACHABLE);
            }
            if(board_pre[y+1][x]!=UNREACHABLE){
                temp_stack_for_preCheck.push(x,y+1,UNREACHABLE);
            }
            if(board_pre[y][x-1]!=UNREACHABLE){
                temp_stack_for_preCheck.push(x-1,y,UNREACHABLE);
            }
            if(board_pre[y][x+1]!=UNREACHABLE){
                temp_stack_for_preCheck.push(x+1,y,UNREACHABLE);
            }
        }

        return Board.solved(board_pre);

    }

    /**
     * 渡された設定を解く<br>
     */
    public final boolean solve(Board b){
        // The search runs in place on b.board. gointo puts back every cell it marked whenever it
        // returns false.
        int[][] board = b.board;

        int x,y;
        //先端のみピックアップ
        int tailCnt=0;
        for(y=1;y<board.length-1;y++){
            for(x=1;x<board[y].length-1;x++){
                if(board[y][x]==WHITE){
                    //周囲点チェック
                    int t=0;
                    if(board[y-1][x]!=UNREACHABLE) t++;
                    if(board[y+1][x]!=UNREACHABLE) t++;
                    if(board[y][x-1]!=UNREACHABLE) t++;
                    if(board[y][x+1]!=UNREACHABLE) t++;
                    if(t==1) tailCnt++;
                }
            }
        }
        // Each WHITE cell with just one open neighbour can only be an end of the path. A path has
        // two ends, so three or more such cells rule out the setting.
        if(tailCnt>2) return false;

        //もし、先端が見つかれば先端から開始する。
        int tailX =0,tailY=0;
        for(y=1;y<board.length-1;y++){
            for(x=1;x<board[y].length-1;x++){
                if(board[y][x]==WHITE){
                    //周囲点チェック
                    int cnt=0;
                    if(board[y-1][x]!=UNREACHABLE) cnt++;
                    if(board[y+1][x]!=UNREACHABLE) cnt++;
                    if(board[y][x-1]!=UNREACHABLE) cnt++;
                    if(board[y][x+1]!=UNREACHABLE) cnt++;
                    if(cnt==1){ //先端を発見
                        tailX=x;
                        tailY=y;
                        if(debug) insertDebugText("tail "+tailX+" , "+tailY);
                        if(debug) insertDebugText(Board.strBoard(board));

                        LimitedStack log = temp_stack_for_solve;    //検査したbordを逐次アップデート
                        log.clear();

                        temp_stack_for_tail.clear();    //スタート位置は先端の枠を使わない

                        // solve returns after this first tail whatever the result: a path must end
                        // at the tail, and walking it in reverse starts there.
                        if(gointo(board,tailX,tailY,log,START,Board.getNumReachable(board))){
                            // The log is a shared buffer, so the route is copied into a new list
                            // before the next search can clear it.
                            route = new ArrayList();
                            for(int i=0;i<log.size();i++){
                                route.add(log.get(i));
                            }
                            return true;
                        }
                        System.gc();
                        return false;
                    }
                }
            }
        }

        //原点を基準に処理開始
        for(y=0;y<board.length;y++){
            for(x=0;x<board[y].length;x++){
                if(debug) insertDebugText("solve start @"+x+" , "+y);
                if(board[y][x]==WHITE){ //ホワイトの場所であれば処理開始

                    LimitedStack log = temp_stack_for_solve;    //検査したbordを逐次アップデート
                    log.clear();

                    temp_stack_for_tail.clear();

                    if(gointo(board,x,y,log,START,Board.getNumReachable(board))){
                        route = new ArrayList();
                        for(int i=0;i<log.size();i++){
                            route.add(log.get(i));
                        }
                        return true;
                    }
                    System.gc();
                }
            }
        }


        return false;
    }

    /**
     * 基準点を基に先の状態を検索<br>
     * 到達可能な場合はTRUEを返す
     */
    public final boolean gointo(int[][] board,int tempX,int tempY,LimitedStack log, int prev,int reachable) {

        //処理前処理を済ませる
        if(board[tempY][tempX] == UNREACHABLE) return false;  //展開された位置が不可能だった場合は終了

        //preCheck
        if(log.size() %10 ==0){ //preCheckは10回に一回 ごり押し
            int[][] temp = temp_board_for_check;
            for(int t=0;t<board.length;t++){
                System.arraycopy(board[t],0,temp[t],0,board[t].length);
            }
            if(!preCheck(temp)) return false;
            try{Thread.sleep(0);} catch(Exception e){}  //swingの再描画処理のための空Sleep

            if(debug && log.size()>30 && next_show<System.currentTimeMillis()){
                next_show = System.currentTimeMillis()+10000;//10秒後に出す
                setDebugText(Board.strBoard(board)+'\n'+log.size());
            }

        }


        //情報の処理入力を開始

        Point p = log.push(tempX,tempY,prev);
        int oldValue = board[tempY][tempX]; //boardからはクリアする前の値を取得できなくなるため

        // Only WHITE cells use up the count. Example: with reachable 3, passing one BLACK and two
        // WHITE cells leaves 1, and the search goes on.
        if(board[tempY][tempX]==WHITE) reachable--; //ホワイトマスであれば、到達可能マスを減らす
        board[tempY][tempX] = UNREACHABLE; //戻ってこないようにするマスを不可能に書き換え

        if (reachable==0) {    // 全ての到達可能なマスを訪れた場合
            p.to = END;
            return true;
        }

        int tail_p_temp; //tailの状態を保存

        //四方に分岐しスタックに保存

        //西へ進む
        tail_p_temp = temp_stack_for_tail.size();   //これまで保存したtailをバックアップする
        if(checkTail(board,tempX+1,tempY)) temp_stack_for_tail.push(tempX+1,tempY,UNREACHABLE);    //先端自動追加(東)
        if(checkTail(board,tempX,tempY+1)) temp_stack_for_tail.push(tempX,tempY+1,UNREACHABLE);    //先端自動追加(南)
        if(checkTail(board,tempX,tempY-1)) temp_stack_for_tail.push(tempX,tempY-1,UNREACHABLE);    //先端自動追加(北)
        // A side neighbour left with at most one open neighbour can only be a path end. The move
        // is tried only while the stack holds at most one such end. The start of the path, a tail
        // or not, takes no slot.
        if(temp_stack_for_tail.size() <= 1){    //一つ以下なら予想成功
            p.setTo(WEST);
            // The neighbour is entered through its east side, so EAST is passed as its from.
            if(gointo(board,tempX-1,tempY,log,EAST,reachable)) return true;
        }
        // This undoes only the tails recorded for this move, so the next direction starts from the
        // stack as it was.
        temp_stack_for_tail.setPos(tail_p_temp);    //tailをもとに戻す

        //東へ進む
        tail_p_temp = temp_stack_for_tail.size();   //これまで保存したtailをバックアップする
        if(checkTail(board,tempX-1,tempY)) temp_stack_for_tail.push(tempX-1,tempY,UNREACHABLE);    //先端自動追加(西)
        if(checkTail(board,tempX,tempY+1)) temp_stack_for_tail.push(tempX,tempY+1,UNREACHABLE);    //先端自動追加(南)
        if(checkTail(board,tempX,tempY-1)) temp_stack_for_tail.push(tempX,tempY-1,UNREACHABLE);    //先端自動追加(北)
        if(temp_stack_for_tail.size() <= 1){    //一つ以下なら予想成功
            p.setTo(EAST);
            if(gointo(board,tempX+1,tempY,log,WEST,reachable)) return true;
        }
        temp_stack_for_tail.setPos(tail_p_temp);    //tailをもとに戻す
        //北へ進む
        tail_p_temp = temp_stack_for_tail.size();   //これまで保存したtailをバックアップする
        if(checkTail(board,tempX-1,tempY)) temp_stack_for_tail.push(tempX-1,tempY,UNREACHABLE);    //先端自動追加(西)
        if(checkTail(board,tempX+1,tempY)) temp_stack_for_tail.push(tempX+1,tempY,UNREACHABLE);    //先端自動追加(東)
        if(checkTail(board,tempX,tempY+1)) temp_stack_for_tail.push(tempX,tempY+1,UNREACHABLE);    //先端自動追加(南)
        if(temp_stack_for_tail.size() <= 1){    //一つ以下なら予想成功
            p.setTo(NORTH);
            if(gointo(board,tempX,tempY-1,log,SOUTH,reachable)) return true;
        }
        temp_stack_for_tail.setPos(tail_p_temp);    //tailをもとに戻す
        //南へ進む
        tail_p_temp = temp_stack_for_tail.size();   //これまで保存したtailをバックアップする
        if(checkTail(board,tempX-1,tempY)) temp_stack_for_tail.push(tempX-1,tempY,UNREACHABLE);    //先端自動追加(西)
        if(checkTail(board,tempX+1,tempY)) temp_stack_for_tail.push(tempX+1,tempY,UNREACHABLE);    //先端自動追加(東)
        if(checkTail(board,tempX,tempY-1)) temp_stack_for_tail.push(tempX,tempY-1,UNREACHABLE);    //先端自動追加(北)
        if(temp_stack_for_tail.size() <= 1){    //一つ以下なら予想成功
            p.setTo(SOUTH);
            if(gointo(board,tempX,tempY+1,log,NORTH,reachable)) return true;
        }
        temp_stack_for_tail.setPos(tail_p_temp);    //tailをもとに戻す

        //ハマリの場合は戻る
        board[tempY][tempX] = oldValue; //ここでもとboardを戻し、前のレベルの変更箇所を知らないようにする。

        // This drops the Point pushed for this cell, so the log again ends at the caller's cell.
        log.pop(); //予約位置が不適切だったので消去

        return false;
    }


    public final void setDebugText(String s){
        setText(debugText,s,false);
    }

    public final void insertDebugText(String s){
        setText(debugMessage,"\n"+s,true);
    }

    /**
     * テキストエリアの書き換えはイベントスレッドに順番に任せる<br>
     * keepがtrueなら今のテキストの後ろに足す
     */
    public final void setText(final JTextArea area,final String s,final boolean keep){
        // Runnables queued by invokeLater run in the order they were posted, so appended messages
        // keep their order.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                // When keep is true, the current text is read on the event thread at run time, so
                // earlier queued updates are already included.
                area.setText((keep ? area.getText() : "")+s);
            }
        });
    }
    /**
     * A WHITE cell whose open neighbours number at most one. Non-WHITE cells are never tails. x
     * and y must be inside the border for the neighbour reads to stay in bounds.
     */
    public final boolean checkTail(final int[][] board,final int x,final int y){
        if(board[y][x]!=WHITE) return false;

        int cnt=0;
        if(board[y-1][x]!=UNREACHABLE) cnt++;
        if(board[y+1][x]!=UNREACHABLE) cnt++;
        if(board[y][x-1]!=UNREACHABLE) cnt++;
        if(board[y][x+1]!=UNREACHABLE) cnt++;

        // A count of 0 also qualifies: such a cell can no longer be entered except as the final
        // cell.
        if(cnt<=1) return true; //つながり一つが自分のwhiteだけ

        return false;
    }
}
