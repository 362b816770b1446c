/*
 * Renders an 8x8 board game from a Shatranj game object and maps touches back to its cells. A
 * caller pushes state with showCanvas. It copies the latest position, highlight masks, captured
 * pieces and turn into fields, may play a sound, and calls invalidate. onDraw then paints only
 * from those fields. All drawing uses a fixed 650-unit layout scaled to boardSize pixels, and
 * boardTouched applies the inverse scale, so both depend on boardSize and on the boardEditFlag set
 * by the last showCanvas. Bitmaps and sounds load once in the constructor, with designs read from
 * the "Options" preferences.
 */
package com.gallevik.shatranj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BoardView extends View{
	
	/**
	 * Side length in pixels that the 650-unit layout is scaled to. It is public and set from
	 * outside; its starting value of 1 would shrink the whole layout to one pixel until a caller
	 * assigns it.
	 */
	public int boardSize;
	
	/**
	 * Piece codes of the latest position: positive for white, negative for black, and 0 for empty,
	 * with magnitude 1 to 7 picking the bitmap in drawboard. Entry [j][i] mirrors the game's cell
	 * (j+2, i+2).
	 */
	private int[][] piece = new int[8][8];
	
	//白駒
	public Bitmap whiteBia,whiteRuea,whiteMa,whiteKhon,whiteKhun;
	private Bitmap whiteMet,whiteBiaNgai;
	//黑駒
	public Bitmap blackBia,blackRuea,blackMa,blackKhon,blackKhun;
	private Bitmap blackMet,blackBiaNgai;
	
	private Paint paint;
	private Bitmap makrukBoard,inverseMakrukBoard;
	public Bitmap emptybm; //何もないやつ
	
	/**
	 * Codes of captured pieces in capture order, positive ones here and negative ones in
	 * takenBlackPiece. Slots left at 0 are skipped when drawing, and entries from index 8 go to a
	 * second row.
	 */
	public int[] takenWhitePiece = new int[16];
	public int[] takenBlackPiece = new int[16];
	
	/**
	 * Copied from the game in showCanvas. boardEditFlag 0 also draws captured pieces and player
	 * bases, 2 draws the board 129 units higher, and other values draw the board only.
	 */
	private int boardFlipFlag, turnflag, boardEditFlag;
	
	/**
	 * Read once in the constructor, so a changed sound preference only takes effect in a new view.
	 */
	private boolean soundflag;
	
	/**
	 * Player icon codes from showCanvas; onDraw maps 1, 3, 4 to 7, and 9 to bitmaps and draws
	 * nothing for any other value.
	 */
	private int whiteIcon,blackIcon;
	
	/**
	 * Left and top edges of the 8x8 cell grid in 650-unit space. Y_BUFF is the 129 board offset
	 * plus the 47 margin above the first row, so it only matches the layout when boardEditFlag is
	 * not 2.
	 */
	private static final int X_BUFF = 43;
	private static final int Y_BUFF = 176;
	
	private static final int X_BUFF2_U = 150;
	/**
	 * X_BUFF2_D is the left x of the captured-piece rows. The Y values give rows above (8, 68) and
	 * below (780, 840) the board, which spans y 129 to 779 when drawn with offset 129.
	 */
	private static final int X_BUFF2_D = 150;
	private static final int Y_BUFF2_U = 8;
	private static final int Y_BUFF2_D = 780;
	
	private int[][] yellowMaskPlace = new int[8][8];//今ターンのユーザーの移動範囲
	private int[][] blueMaskPlace = new int[8][8];//白の移動範囲
	private int[][] redMaskPlace = new int[8][8];//黒の移動範囲
	private int[][] greenMaskPlace = new int[8][8];//移動済マス
	/**
	 * At most one mask is drawn per cell, with yellow over green over blue or red; see drawboard.
	 */
	private Bitmap redMask,greenMask,blueMask,yellowMask;
	private Bitmap whiteBase1,whiteBase2,blackBase1,blackBase2;
	private Bitmap icon_person,icon_ai,icon_mono,icon_online;
	
	private SoundPool soundPool;//サウンドプールの参照を保持する
	private int soundMiddle_punch1,soundKick1,soundFlying_pan,soundSelect,soundCancel;
	
	/**
	 * Kept so drawboard can read the piece design on each draw.
	 */
	private SharedPreferences dataStore2;
	
	public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        paint = new Paint();
		paint.setAntiAlias(true);
		
		// Both design preferences default to 1 when absent; setmakrukset can run here because
		// getResources is available once super has run.
		dataStore2 = context.getSharedPreferences("Options",Context.MODE_PRIVATE);
		 // データを取り出す
        soundflag = dataStore2.getBoolean("sound", false);
		setmakrukset(dataStore2.getInt("boarddesign", 1),dataStore2.getInt("piecedesign", 1));

		redMask=BitmapFactory.decodeResource(getResources(),R.mipmap.redmask);
		greenMask=BitmapFactory.decodeResource(getResources(),R.mipmap.greenmask);
		blueMask=BitmapFactory.decodeResource(getResources(),R.mipmap.bluemask);
		yellowMask=BitmapFactory.decodeResource(getResources(),R.mipmap.yellowmask);
		whiteBase1=BitmapFactory.decodeResource(getResources(),R.mipmap.whitebase1);
		whiteBase2=BitmapFactory.decodeResource(getResources(),R.mipmap.whitebase2);
		blackBase1=BitmapFactory.decodeResource(getResources(),R.mipmap.blackbase1);
		blackBase2=BitmapFactory.decodeResource(getResources(),R.mipmap.blackbase2);

		icon_person=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_person);
		icon_ai=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_ai);
		icon_mono=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_mono);
		icon_online=BitmapFactory.decodeResource(getResources(),R.mipmap.icon_online);
		
		// A value of 1 keeps the division in boardTouched finite until the owner assigns the real
		// pixel size.
		boardSize = 1;
		
		//どういう音源かセットする
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_GAME)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build();
		//サウンドプールを作成する（最大いくつの音を同時に鳴らすかを設定する）
		soundPool = new SoundPool.Builder()
          .setAudioAttributes(audioAttributes)
          .setMaxStreams(5)
          .build();
		//load関数で音を読み込んでおく
		//第3引数の 1 は、読み取る音のpriorityなのだが、実は現状使われていないので適当に。
		soundMiddle_punch1 = soundPool.load(context, R.raw.middle_punch1, 1);
		soundKick1 = soundPool.load(context, R.raw.kick1, 1);
		soundFlying_pan = soundPool.load(context, R.raw.flying_pan, 1);
		soundSelect = soundPool.load(context, R.raw.select, 1);
		soundCancel = soundPool.load(context, R.raw.cancel, 1);
		//読み込み結果をログに出す
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
	    {
	        @Override
	        public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	        {
	            Log.d( "debug", "sampleId="+sampleId );
	            Log.d( "debug", "status="+status );
	        }
	    });


	}
	
	/**
	 * Reloads the empty-cell bitmap, the board pair (upright and inverse) and all 14 piece
	 * bitmaps. Board designs 1 to 3 pick their own images and any other value falls to set 4;
	 * piece designs 1 and 2 have their own sets and any other value uses the remaining set. The
	 * view only shows the change after showCanvas or invalidate.
	 */
	public void setmakrukset(int boarddesign, int piecedesign){
		emptybm = BitmapFactory.decodeResource(getResources(),R.mipmap.emptybm);  //何もないやつ
		
		if(boarddesign == 1){
			makrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.makrukboard5);
			inverseMakrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.inversemakrukboard5);
		}else if(boarddesign == 2){
			makrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.makrukboard2);
			inverseMakrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.inversemakrukboard2);
		}else if(boarddesign == 3){
			makrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.makrukboard3);
			inverseMakrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.inversemakrukboard3);
		}else{
			makrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.makrukboard4);
			inverseMakrukBoard = BitmapFactory.decodeResource(getResources(),R.mipmap.inversemakrukboard4);
		}
		
		if(piecedesign==1){
			whiteBia = BitmapFactory.decodeResource(getResources(),R.mipmap.whitepawn2);
			// In design 1, BiaNgai and Met load the same queen image, so they look identical on
			// the board.
			whiteBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.whitequeen2);
			whiteKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.whiteelephant2);         	//象
			whiteMa = BitmapFactory.decodeResource(getResources(),R.mipmap.whiteknight2);
			whiteRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.whiterook2);          	//戦車
			whiteMet = BitmapFactory.decodeResource(getResources(),R.mipmap.whitequeen2);
			whiteKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.whiteking2);
			
			blackBia = BitmapFactory.decodeResource(getResources(),R.mipmap.blackpawn2);
			blackBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.blackqueen2);
			blackKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.blackelephant2);           //象
			blackMa = BitmapFactory.decodeResource(getResources(),R.mipmap.blackknight2);
			blackRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.blackrook2);          	//戦車
			blackMet = BitmapFactory.decodeResource(getResources(),R.mipmap.blackqueen2);
			blackKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.blackking2);
		}else if(piecedesign==2){
			whiteBia = BitmapFactory.decodeResource(getResources(),R.mipmap.whitebia2);
			whiteBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.whitebiangai2);
			whiteKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.whitekhon2);         	//象
			whiteMa = BitmapFactory.decodeResource(getResources(),R.mipmap.whitema2);
			whiteRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.whiteruea2);          	//戦車
			whiteMet = BitmapFactory.decodeResource(getResources(),R.mipmap.whitemet2);
			whiteKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.whitekhun2);
			
			blackBia = BitmapFactory.decodeResource(getResources(),R.mipmap.blackbia2);
			blackBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.blackbiangai2);
			blackKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.blackkhon2);           //象
			blackMa = BitmapFactory.decodeResource(getResources(),R.mipmap.blackma2);
			blackRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.blackruea2);          	//戦車
			blackMet = BitmapFactory.decodeResource(getResources(),R.mipmap.blackmet2);
			blackKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.blackkhun2);
		}else{
			whiteBia = BitmapFactory.decodeResource(getResources(),R.mipmap.whitebia0);
			whiteBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.whitebiangai0);
			whiteKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.whitekhon0);         	//象
			whiteMa = BitmapFactory.decodeResource(getResources(),R.mipmap.whitema0);
			whiteRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.whiteruea0);          	//戦車
			whiteMet = BitmapFactory.decodeResource(getResources(),R.mipmap.whitemet0);
			whiteKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.whitekhun0);
			
			blackBia = BitmapFactory.decodeResource(getResources(),R.mipmap.blackbia0);
			blackBiaNgai = BitmapFactory.decodeResource(getResources(),R.mipmap.blackbiangai0);
			blackKhon = BitmapFactory.decodeResource(getResources(),R.mipmap.blackkhon0);           //象
			blackMa = BitmapFactory.decodeResource(getResources(),R.mipmap.blackma0);
			blackRuea = BitmapFactory.decodeResource(getResources(),R.mipmap.blackruea0);          	//戦車
			blackMet = BitmapFactory.decodeResource(getResources(),R.mipmap.blackmet0);
			blackKhun = BitmapFactory.decodeResource(getResources(),R.mipmap.blackkhun0);
		}

	}
	
	
	/**
	 * Converts a touch in view pixels to board coordinates, passes them to shatranj.setRankAndFile
	 * and returns its result. Rows and columns come out as 2 to 9, matching the +2 offset used
	 * when reading pieces in showCanvas; a coordinate outside every band stays -1.
	 */
	public int boardTouched(Shatranj shatranj, int touchedX, int touchedY){
		int xpos = -1,ypos = -1;
		//ディスプレイごとにboardSizeは一定にする
		touchedX = (int) (touchedX * (650F/boardSize));
		// With boardSize 1300, a touch at (260, 520) becomes (130, 260) in 650-unit space.
		touchedY = (int) (touchedY * (650F/boardSize));
		// In mode 2 onDraw puts the board 129 units higher; the bands below are those of the others.
		if(boardEditFlag == 2) touchedY += 129;

		// Row bands are 70 units tall, with i = 7 at the top. touchedY 200 passes only for i = 7
		// (176 <= 200 < 246), giving ypos 9 when boardFlipFlag is 1 and 2 otherwise, which matches
		// how drawboard places rows.
		for(int i=0;i<=7;i++){
			if(touchedY>=Y_BUFF+70*7-70*i
					&&touchedY<Y_BUFF+70*8-70*i){
				if(shatranj.boardFlipFlag == 1){
					ypos = i;
				}else{
					ypos = 7-i;
				}
				ypos = ypos+2;
			}
		}
		// Column bands start at X_BUFF, with i = 0 on the left. touchedX 130 falls in i = 1 (113
		// to 182), giving xpos 3 when boardFlipFlag is 1 and 8 otherwise.
		for(int i=0;i<=7;i++){
			if(touchedX>=70*i+X_BUFF&& touchedX<70*i+X_BUFF+70){
				if(shatranj.boardFlipFlag == 1){
					xpos = i;
				}else{
					xpos = 7-i;
				}
				xpos = xpos+2;
			}
		}
		// Outside the grid the game is first given (-1, -1). The final call still passes whatever
		// the bands found, which is -1 for any axis outside its bands.
		if(touchedX<X_BUFF || touchedX > X_BUFF+70*8 || touchedY<Y_BUFF || touchedY > Y_BUFF+70*8){
			shatranj.setRankAndFile(-1,-1);
		}
		return shatranj.setRankAndFile(ypos,xpos);
	}
	
	/**
	 * Copies the current game state into this view's fields, rebuilds the captured-piece lists
	 * when boardEditFlag is 0, plays a sound if enabled, and requests a redraw. soundEvent 0 is
	 * handled as a completed move and 7 as a selection change; other values play nothing.
	 */
	public void showCanvas(Shatranj shatranj, int whiteIcon, int blackIcon, int soundEvent, int boardEditFlag) {
		// Counts highlighted cells before they are overwritten, so event 7 can tell a cleared
		// selection from no selection at all.
		int beforemask = 0;
		for(int j=0;j<=7;j++){
			for(int i=0;i<=7;i++){
				beforemask += yellowMaskPlace[j][i];
			}
		}
		this.boardEditFlag = boardEditFlag;
		for(int j=0;j<=7;j++){
			for(int i=0;i<=7;i++){
				// Index getNumOfSituations()-1 is the latest position; the +2 shifts into the
				// game's coordinates, which boardTouched also uses.
				piece[j][i] = shatranj.getPieceOnBoard(shatranj.getNumOfSituations()-1, j+2, i+2);
				
				yellowMaskPlace[j][i] = shatranj.getUserMovableFlag(j, i);
				greenMaskPlace[j][i] = shatranj.getMovedFlag(j, i);
				
				// Flag 1 shows only white's reach in blue, 2 only black's in red, and anything
				// else neither, so blue and red are never both set on one cell.
				if(shatranj.possibleMoveMaskFlag == 1){
					blueMaskPlace[j][i] = shatranj.getWhiteMovableFlag(j, i);
					redMaskPlace[j][i] = 0;
				}else if(shatranj.possibleMoveMaskFlag == 2){
					blueMaskPlace[j][i] = 0;
					redMaskPlace[j][i] = shatranj.getBlackMovableFlag(j, i);
				}else{
					blueMaskPlace[j][i] = 0;
					redMaskPlace[j][i] = 0;
				}
			}
		}
		
		// Rescans every situation from the start on each call, treating getLastMoveAndElse(step,
		// 6) as a captured code. For example, captures 1, -4, 2 give a white list of 1, 2 and a
		// black list of -4, with the remaining slots 0.
		if(boardEditFlag == 0){
			for(int i=0;i<16;i++){
				takenWhitePiece[i] = 0;
				takenBlackPiece[i] = 0;
			}
			int j = 0,k = 0;
			for(int step=0;step<shatranj.getNumOfSituations();step++){
				if(shatranj.getLastMoveAndElse(step,6) != 0){
					if(shatranj.getLastMoveAndElse(step,6) > 0){
						takenWhitePiece[j] = shatranj.getLastMoveAndElse(step,6);
						j++;
					}else{
						takenBlackPiece[k] = shatranj.getLastMoveAndElse(step,6);
						k++;
					}
				}
			}
		}
		
		
		this.whiteIcon = whiteIcon;
		this.blackIcon = blackIcon;
		boardFlipFlag = shatranj.boardFlipFlag;

		
		turnflag = shatranj.getWhichTurn(shatranj.getNumOfSituations()-1);
		if(soundflag){
			if(soundEvent == 0){
				// A nonzero check result takes priority. Otherwise, field 6 of the latest
				// situation picks the plain-move sound when it is 0 and the capture sound when it
				// is not.
				int check = shatranj.isChecked(shatranj.getNumOfSituations());
				if(check != 0){
					soundPool.play(soundFlying_pan, 1.0F, 1.0F, 0, 0, 1.0F);
				}else if(shatranj.getLastMoveAndElse(shatranj.getNumOfSituations()-1,6)==0){
					soundPool.play(soundMiddle_punch1, 1.0F, 1.0F, 0, 0, 1.0F);
				}else{
					soundPool.play(soundKick1, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			}
			if(soundEvent == 7){
				int yellowmovablemask = 0;
				for(int j=0;j<=7;j++){
					for(int i=0;i<=7;i++){
						yellowmovablemask += yellowMaskPlace[j][i];
					}
				}
				// Any highlighted cell now plays the select sound. If none is highlighted now but
				// some were before, the selection was dropped and cancel plays; none either time
				// stays silent.
				if(yellowmovablemask != 0){
					soundPool.play(soundSelect, 1.0F, 1.0F, 0, 0, 1.0F);
				}else if(beforemask != 0){
					soundPool.play(soundCancel, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			}
		}
		
		
		// onDraw reads only the fields set above, so the redraw is requested after them.
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Frees the loaded sounds; the pool is built only in the constructor and is not rebuilt
		// here.
		soundPool.release();
	}
	
	@Override
	public boolean performClick(){
		super.performClick();
		return true;
	}
	
	   @Override
	    protected void onDraw(Canvas canvas) {
		 // Scales the 650-unit layout to boardSize pixels; for example, boardSize 1300 gives scale
		 // 2. Mode 2 draws the board at y 0 with nothing else. Other modes draw it at y 129,
		 // leaving room that mode 0 fills with captured rows and bases.
		 if(boardEditFlag == 2){
			   canvas.scale((float)boardSize / 650 ,(float)boardSize / 650);
			   drawboard(canvas,0);
		   }else{
			   canvas.scale((float)boardSize / 650 ,(float)boardSize / 650);
			   drawboard(canvas,129);
		   }
		if(boardEditFlag == 0){
			for(int i=0;i<16;i++){
				int x,yw,yb;
				//9個目以降の取られた駒は2列目に並べる
				if(boardFlipFlag == 1){
					if(i<8){
						x = X_BUFF2_D+i*60;
						yw = Y_BUFF2_U+60;
						yb = Y_BUFF2_D;
					}else{
						x = -330+i*60;
						yw = Y_BUFF2_U;
						yb = Y_BUFF2_D+60;
					}
				}else{
					if(i<8){
						x = X_BUFF2_D+i*60;
						yw = Y_BUFF2_D;
						yb = Y_BUFF2_U+60;
					}else{
						x = -330+i*60;
						yw = Y_BUFF2_D+60;
						yb = Y_BUFF2_U;
					}
				}
				
				// Bitmaps are rescaled to 60x60 on every draw; codes outside the listed cases draw
				// nothing.
				switch(takenWhitePiece[i]){
				case 0:
					break;
				case 1:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteBia,60,60,true),x,yw, paint);
					break;
				case 2:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteMa,60,60,true),x,yw, paint);
					break;
				case 3:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteKhon,60,60,true),x,yw, paint);
					break;
				case 4:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteRuea,60,60,true),x,yw, paint);
					break;
				case 5:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteMet,60,60,true),x,yw, paint);
					break;
				case 6:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteKhun,60,60,true),x,yw, paint);
					break;
				case 7:
					canvas.drawBitmap(Bitmap.createScaledBitmap(whiteBiaNgai,60,60,true),x,yw, paint);
					break;
				}
				switch(takenBlackPiece[i]){
				case 0:
					break;
				case -1:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackBia,60,60,true),x,yb, paint);
					break;
				case -2:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackMa,60,60,true),x,yb, paint);
					break;
				case -3:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackKhon,60,60,true),x,yb, paint);
					break;
				case -4:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackRuea,60,60,true),x,yb, paint);
					break;
				case -5:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackMet,60,60,true),x,yb, paint);
					break;
				case -6:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackKhun,60,60,true),x,yb, paint);
					break;
				case -7:
					canvas.drawBitmap(Bitmap.createScaledBitmap(blackBiaNgai,60,60,true),x,yb, paint);
					break;
				}

			}

			
			//先手後手のベースを表示する
    			int yb,yw;
    			// Bases sit at y 28 above and y 800 below the board, with white at the bottom when
    			// boardFlipFlag is 1.
    			if(boardFlipFlag == 1){
    				yw = 800;
    				yb = 28;
    			}else{
    				yw = 28;
    				yb = 800;
    			}
    			
			// When turnflag is 1, white gets base variant 1 and black variant 2; otherwise the
			// reverse, so exactly one side shows variant 1.
			if(turnflag==1){
				canvas.drawBitmap(Bitmap.createScaledBitmap(whiteBase1,90,90,true),40,yw, paint);
				} else{
				canvas.drawBitmap(Bitmap.createScaledBitmap(whiteBase2,90,90,true),40,yw, paint);
				}
			// The icon is drawn over the base at the same spot and size; codes 0, 2, 8 and any
			// other unlisted value leave the base bare.
			switch(whiteIcon){///使い方がいけてない
			case 0:
				break;
			case 1:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_mono,90,90,true),40,yw, paint);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_ai,90,90,true),40,yw, paint);
				break;
			case 3:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_person,90,90,true),40,yw, paint);
				break;
			case 9:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_online,90,90,true),40,yw, paint);
				break;
			}
			
			if(turnflag==1){
				canvas.drawBitmap(Bitmap.createScaledBitmap(blackBase2,90,90,true),40,yb, paint);
				} else{
				canvas.drawBitmap(Bitmap.createScaledBitmap(blackBase1,90,90,true),40,yb, paint);
				}
			switch(blackIcon){///使い方がいけてない
			case 0:
				break;
			case 1:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_mono,90,90,true),40,yb, paint);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_ai,90,90,true),40,yb, paint);
				break;
			case 3:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_person,90,90,true),40,yb, paint);
				break;
			case 9:
				canvas.drawBitmap(Bitmap.createScaledBitmap(icon_online,90,90,true),40,yb, paint);
				break;
			}
		}
	}
	   
	   /**
	    * Draws the board image, then for each cell its highest-priority mask and its piece, offset
	    * by y_buff in 650-unit space.
	    */
	   public void drawboard(Canvas canvas, int y_buff) {
		   Matrix rotation = new Matrix();
		   // Pivot at the center of the empty-cell bitmap; piece bitmaps that need turning use
		   // this matrix below.
		   rotation.setRotate(180f, emptybm.getWidth() / 2, emptybm.getHeight() / 2);
		   // Flag 1 uses the upright image and any other value the inverse one, matching the bi/bj
		   // mirroring below.
		   if(boardFlipFlag == 1){
			   canvas.drawBitmap(Bitmap.createScaledBitmap(makrukBoard,650,650,true),0,y_buff, paint);
		   }else{
			   canvas.drawBitmap(Bitmap.createScaledBitmap(inverseMakrukBoard,650,650,true),0,y_buff, paint);
		   }
		   
		for(int j=7;j>=0;j--){
			for(int i=0;i<=7;i++){
				int bi,bj;
				// With flag 1, cell (0,0) lands at the bottom left, x 43 and y y_buff+537.
				// Otherwise it is mirrored to bi = bj = 7, at x 533 and y y_buff+47.
				if(boardFlipFlag == 1){
					bi=i;
					bj=j;
				}else{
					bi=7-i;
					bj=7-j;
				}
				
				//盤画像の上端からマス目までの余白は47
				if(yellowMaskPlace[j][i]==1){
					canvas.drawBitmap(Bitmap.createScaledBitmap(yellowMask,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);
				}
				// Green draws only where yellow does not, and blue or red only where neither does.
				if(greenMaskPlace[j][i]==1&&yellowMaskPlace[j][i]!=1){
					canvas.drawBitmap(Bitmap.createScaledBitmap(greenMask,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);
				}
				if(blueMaskPlace[j][i]==1 && yellowMaskPlace[j][i]!=1 && greenMaskPlace[j][i]!=1){
					canvas.drawBitmap(Bitmap.createScaledBitmap(blueMask,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);
				}
				if(redMaskPlace[j][i]==1 && yellowMaskPlace[j][i]!=1 && greenMaskPlace[j][i]!=1){
					canvas.drawBitmap(Bitmap.createScaledBitmap(redMask,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);
				}		
				
				// Codes not listed below keep emptybm, so an unknown code draws an empty cell.
				Bitmap bm = emptybm;//何もないというのを表す
				switch(piece[j][i]){
				case 0:
					bm=emptybm;
					break;
				case 1:
					bm = whiteBia;
					break;
				case -1:
					bm = blackBia;
					break;
				case 2:
					bm = whiteMa;
					break;
				case -2:
					bm = blackMa;
					break;
				case 3:
					bm = whiteKhon;
					break;
				case -3:
					bm = blackKhon;
					break;
				case 4:
					bm = whiteRuea;
					break;
				case -4:
					bm = blackRuea;
					break;
				case 5:
					bm = whiteMet;
					break;
				case -5:
					bm = blackMet;
					break;
				case 6:
					bm = whiteKhun;
					break;
				case -6:
					bm = blackKhun;
					break;
				case 7:
					bm = whiteBiaNgai;
					break;
				case -7:
					bm = blackBiaNgai;
					break;
				}
			
				// Any stored piece design above 0 draws every piece upright. Otherwise the product
				// is positive only when the piece's sign matches boardFlipFlag. With flag 1, code
				// 4 gives 4 and stays upright, while -4 gives -4 and is turned 180 degrees.
				if(dataStore2.getInt("piecedesign", 2)>0||piece[j][i]*boardFlipFlag>0){
					canvas.drawBitmap(Bitmap.createScaledBitmap(bm,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);
				}else{
					//相手側の駒は180度回転して表示する
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotation, true);
					canvas.drawBitmap(Bitmap.createScaledBitmap(bm,70,70,true),X_BUFF+bi*70,y_buff+47+(7-bj)*70, paint);					
				}
			}
		}
		
	}

}
