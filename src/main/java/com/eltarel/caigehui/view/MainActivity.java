/*
 * Runs one level of a phrase-guessing game: it picks a level (from the intent, or the one after
 * the last solved level saved in shared preferences), builds one empty answer cell per answer
 * character, and lets the player move characters between a grid of candidates and those cells.
 * Candidates and cells trade text through the marker Conn.SPACE: a moved character is written on
 * one side and the other side is set to that marker. When every cell is filled the joined text is
 * checked; a match awards coins, stores the level and shows a dialog that swaps in the next
 * level's adapter and cells. A MediaPlayer plays the level's asset clip while a self-reposting
 * runnable spins the disc image, and every stop path resets the player and removes that runnable.
 * Coin balances come back through listener callbacks and reach the counter through the same
 * Handler.
 */
package com.eltarel.caigehui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlnetwork.Dianle;
import com.dlnetwork.GetTotalMoneyListener;
import com.dlnetwork.GiveMoneyListener;
import com.dlnetwork.SpendMoneyListener;
import com.eltarel.caigehui.R;
import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.object.GuessText;
import com.eltarel.caigehui.object.LdiomGuessAdapter;
import com.eltarel.caigehui.util.Conn;
import com.eltarel.caigehui.util.DataUtils;
import com.eltarel.caigehui.util.FanJanUtils;
import com.eltarel.caigehui.util.Utils;
import com.eltarel.crazyldiom.AdView;
import com.eltarel.crazyldiom.AppConnect;
import com.eltarel.crazyldiom.SDKUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Random;

 /**
  * 主程序
  */
public class MainActivity extends Activity implements OnPreparedListener,OnCompletionListener,OnErrorListener,OnLoadCompleteListener,GetTotalMoneyListener,GiveMoneyListener,SpendMoneyListener{
    private ImageButton ib_get_coin;
    private TextView tv_level;
    private TextView tv_jibi;
    private LinearLayout ll_full;
    private GuessInfo gs;
    private GridView gv_guess_select;
    private ImageButton ib_guess_tip;
    private LinearLayout ll_guess_result;
    private LdiomGuessAdapter ldiomGuessAdapter;
    private Button bt_back;
    private ImageView iv_voice;
    private ImageButton ib_share;
    private ImageView iv_guess;
    private ImageView iv_music_op;
    /**
     * Handles coin-balance messages, which carry the balance in msg.what, so the counter text is
     * set on the thread this Handler was created on. Returning false lets the Handler's own
     * handleMessage run as well. The same Handler also schedules the disc-spin runnable.
     */
    private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// A balance of 120 arrives as msg.what 120 and is shown as "120" before the counter
			// shakes.
			tv_jibi.setText(msg.what + "");
			tv_jibi.startAnimation(shakeAnim);
			return false;
		}
	});
    private SoundPool sndPool;
    /**
     * Sample IDs returned by SoundPool.load in onCreate; playSound passes one of them to
     * SoundPool.play.
     */
    private int enterVoice;
    private int coinVoice;
    private int cancelVoice;
    private int successVoice;
    private int errorVoice;
    private Bitmap bitmapPin;
    private List<GuessInfo> guessInfoList;
    private Animation shakeAnim;
    /**
     * Set by onLoadComplete whatever sampleId or status it receives, so the first finished load of
     * any of the five samples enables playSound.
     */
    private boolean soundLoaded;
    private int streamID;
    String orderId = "";		//订单编号
    String userId =  "";		//用户编号
    String goodsName = "测试商品"; 	//商品名称
    float price = 0;			//商品价格
    String time = "";			//时间
    String goodsDesc = "";		//商品说明
    String notifyUrl = "";		//回调URL
    /**
     * Overwritten from the zh string resource in onCreate; only the value "tw" makes each loaded
     * level go through convertToTW.
     */
    String zh = "tw";
    /**
     * One entry is chosen at random for the disc image each time the next level is loaded.
     */
    private int[] discs = new int[]{
    		R.drawable.game_disc,
    		R.drawable.disc_1,
    		R.drawable.disc_2,
    		R.drawable.disc_3,
    		R.drawable.disc_4,
    		R.drawable.disc_5
    };
    /**
     * One entry is chosen at random for the full-screen background each time the next level is
     * loaded.
     */
    private int[] bgs = new int[]{
    		R.drawable.bg,
    		R.drawable.bg_1,
    		R.drawable.bg_2,
    		R.drawable.bg_3,
    		R.drawable.bg_4,
    };
    /**
     * Spins the disc once per run and reposts itself every 2000 ms, so the spin lasts until some
     * path calls handler.removeCallbacks(runnable); playMusic starts it, and stopping playback,
     * completion, pause and a solved level remove it.
     */
    private Runnable runnable = new Runnable() {
		@Override
		public void run() {
        	Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate); 
        	//设置动画匀速显示 
        	LinearInterpolator lir = new LinearInterpolator(); 
        	anim.setInterpolator(lir); 
        	iv_guess.startAnimation(anim);
        	
        	handler.postDelayed(this, 2000);
		}
	};
	/**
	 * True only between onPrepared and the next stop, reset or error; playMusic uses it to choose
	 * between starting and stopping.
	 */
	private Boolean isPlay = false;
    private MediaPlayer mediaPlayer;
	/**
	 * Seeded with the current time; used only to pick the random background and disc.
	 */
	private Random random = new Random(System.currentTimeMillis());
	/**
	 * Last coin balance reported by any of the three coin callbacks; the hint button compares it
	 * with the 20-coin cost.
	 */
	private int point;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The window feature has to be requested before setContentView, otherwise Android throws
    	// when content already exists.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    	setContentView(R.layout.main);
    	zh = getString(R.string.zh);
    	
    	/** 加载语音设置 */
    	sndPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
    	sndPool.setOnLoadCompleteListener(this);
    	cancelVoice = sndPool.load(this, R.raw.cancel, 1);
    	enterVoice = sndPool.load(this, R.raw.enter, 1);
    	coinVoice = sndPool.load(this, R.raw.coin, 1);
    	successVoice = sndPool.load(this, R.raw.sucees, 1);
    	errorVoice = sndPool.load(this, R.raw.error, 1);
    	
    	// The order of this list is the level order: "next level" always means the entry at the
    	// following index.
    	guessInfoList = DataUtils.getGuessInfoList(getApplicationContext());
    	shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
    	iv_guess = (ImageView)findViewById(R.id.iv_guess);
    	bt_back = (Button)findViewById(R.id.bt_back);
    	iv_music_op = (ImageView)findViewById(R.id.iv_music_op);
    	ll_full = (LinearLayout)findViewById(R.id.ll_full);
    	
    	// bitmapPin is the resting pin image; playMusic shows a 15-degree rotated copy while music
    	// plays, and every stop path shows the original again.
    	bitmapPin = BitmapFactory.decodeResource(getResources(), R.drawable.game_pin);
    	iv_music_op.setImageBitmap(bitmapPin);
    	
    	// A single MediaPlayer serves the whole activity: it is reset between clips and released
    	// in onDestroy.
    	mediaPlayer = new MediaPlayer();
    	mediaPlayer.setOnPreparedListener(this);
    	mediaPlayer.setOnCompletionListener(this);
    	mediaPlayer.setOnErrorListener(this);
    	
    	//初始化成语对象
    	gs = (GuessInfo)this.getIntent().getSerializableExtra("guessInfo");
    	zh = getString(R.string.zh);
    	if(gs != null && zh.equals("tw")){
    		convertToTW(gs);
    	}
    	
    	// With no level passed, playback resumes after the saved level: if HIT_LEVEL is "5" and
    	// the entry with id "5" sits at index 4, the entry at index 5 is loaded.
    	if(gs == null){
    		//未指定关卡时从上次通过关卡的下一关开始，第一次游戏则从第一个开始
    		String hit_level = Utils.getSharedPreferences(getApplicationContext(), Conn.HIT_LEVEL);
    		// An empty stored value is taken as "nothing solved yet", which falls through to the
    		// first list entry.
    		if(!hit_level.equals("")){
    			for(int i = 0; i < guessInfoList.size(); i++){
    				GuessInfo gs = guessInfoList.get(i);
    	    		if(gs.getId().equals(hit_level)){
    	    			if((i+1) < guessInfoList.size()){
    	    				this.gs = guessInfoList.get(i+1);
    	    				if(zh.equals("tw")){
    	    					convertToTW(this.gs);
    	    				}
    	    				break;
    	    			}
    	    		}
    	    	}
    		}else{
    			gs = guessInfoList.get(0);
    			if(zh.equals("tw")){
    				convertToTW(gs);
    			}
    		}
    	}
    	
    	gv_guess_select = (GridView)findViewById(R.id.gv_guess_select);
    	ib_guess_tip = (ImageButton)findViewById(R.id.ib_guess_tip);
    	ib_share = (ImageButton)findViewById(R.id.ib_share);
    	ib_get_coin = (ImageButton)findViewById(R.id.ib_get_coin);
    	//结果输出
    	ll_guess_result = (LinearLayout)findViewById(R.id.ll_guess_result);
    	bt_back = (Button)findViewById(R.id.bt_back);
    	tv_level = (TextView)findViewById(R.id.tv_level);
    	tv_jibi = (TextView)findViewById(R.id.tv_jibi);
    	iv_voice = (ImageView)findViewById(R.id.iv_voice);
    	iv_guess = (ImageView)findViewById(R.id.iv_guess);
    	
    	// Builds the answer cells from gs's answer length; the hint button, the grid clicks and
    	// checkGuessResult all read these cells.
    	setGuessResultArea();
    	
    	// The level title is filled in by MessageFormat with the level id as argument 0.
    	tv_level.setText(MessageFormat.format(getString(R.string.title_level_tip), gs.getId()));
    	
    	ib_get_coin.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
		        Dianle.showOffers(MainActivity.this);
			}
    	});
    	
    	// A hint costs 20 coins and puts the answer character with the same index into the first
    	// blank cell, e.g. cells "A","X",blank,blank get the answer's third character in the third
    	// cell. cleanTipText then blanks one matching candidate so the character is not offered
    	// twice.
    	ib_guess_tip.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The balance request's answer comes through getTotalMoneySuccessed; the check
				// below reads point as the callbacks last set it.
				Dianle.getTotalMoney(MainActivity.this, MainActivity.this);
				//判断金币是否足够
				if(point >= 20){
					Dianle.spendMoney(MainActivity.this,20,MainActivity.this);
					playSound(coinVoice);
					for(int i = 0; i < ll_guess_result.getChildCount(); i++){
				    	TextView tv = (TextView)ll_guess_result.getChildAt(i);
				    	if(tv.getText().toString().equals(Conn.SPACE)){
				    		//如果是空就填充进去
				    		tv.setText(gs.getAnswer().charAt(i)+"");
				    		cleanTipText(gs.getAnswer().charAt(i)+"");
				    		break;
				    	}
				    }
					
					// If the hint filled the last blank cell, the guess is checked at once, as a
					// grid pick would do.
					if(isAllFilled()){
						checkGuessResult();
					}
					ldiomGuessAdapter.notifyDataSetChanged();
				}else{
					 // Not enough coins: both dialog buttons open the same offers screen.
					 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					 builder.setTitle(getString(R.string.title_notice));
					 builder.setMessage(getString(R.string.title_cost));
			        
					 //充值
					 builder.setNegativeButton(getString(R.string.title_pay), new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
							 Dianle.showOffers(MainActivity.this);
						 }
					 });
					 
					 builder.setPositiveButton(getString(R.string.title_setup), new DialogInterface.OnClickListener(){
						 public void onClick(DialogInterface dialog, int whichButton) {
							 Dianle.showOffers(MainActivity.this);
						 }
					 });
					 builder.show();
				}
			}
    	});
    	
    	//返回
    	bt_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
    	});
    	
    	// The adapter wraps the level's own GuessText list, which the click handlers edit
    	// directly, so each edit needs notifyDataSetChanged to show.
    	ldiomGuessAdapter = new LdiomGuessAdapter(getApplicationContext(),gs.getGsList());
    	gv_guess_select.setNumColumns(8);
    	// 设置动画
        AnimationSet set = new AnimationSet(false); 
        Animation animation = new AlphaAnimation(0.0f, 1.0f); 
        animation.setDuration(100); 
        set.addAnimation(animation);
        Animation animation1 = new TranslateAnimation(1f, 13f, 10f, 50f); 
        animation1.setDuration(100); 
        set.addAnimation(animation1);
        Animation animation2 = new RotateAnimation(30f, 10f); 
        animation2.setDuration(100); 
        set.addAnimation(animation2);
        // Scales from 5x wide and 2x tall down to zero size.
        Animation animation3 = new ScaleAnimation(5, 0f, 2, 0f); 
        animation3.setDuration(100); 
        set.addAnimation(animation3);
        LayoutAnimationController controller = new LayoutAnimationController(set, 1f); 
        gv_guess_select.setLayoutAnimation(controller);
    	gv_guess_select.setAdapter(ldiomGuessAdapter);
    	// A pick plays the enter sound and, if every cell is already full, first sends all cell
    	// characters back to the grid so the pick starts a fresh attempt. The character then goes
    	// into the first blank cell and its grid slot becomes Conn.SPACE. A slot already set to
    	// Conn.SPACE gets past the empty-string check but is never placed by the fill loop.
    	gv_guess_select.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//选择一个填入
				GuessText gt = gs.getGsList().get(position);
				if(gt.getText().equals("")){
					return;
				}else{
					playSound(enterVoice);
					//所有格子都已填满时先全部退回备选区
					if(isAllFilled()){
						for(int i = 0; i < ll_guess_result.getChildCount(); i++){
					    	TextView tv = (TextView)ll_guess_result.getChildAt(i);
							backToGuessList(tv);
					    }
					}
					
					//选择成语，填入
					for(int i = 0; i < ll_guess_result.getChildCount(); i++){
						TextView tv = (TextView)ll_guess_result.getChildAt(i);
						if(tv.getText().toString().equals(Conn.SPACE)&&!gt.getText().equals(Conn.SPACE)){
							//如果是空就填充进去
							tv.setText(gt.getText());
							gt.setText(Conn.SPACE);
							break;
						}
					}
					
					// Clears the red backgrounds left by a wrong attempt before the new state is
					// judged.
					setGuessBg();
					
					if(isAllFilled()){
						checkGuessResult();
					}
					
					ldiomGuessAdapter.notifyDataSetChanged();
				}
			}
    	});
    	
    	//是否设置声音
    	String isSound = Utils.getSharedPreferences(getApplicationContext(), "isSound");
    	if(isSound.equals("") || isSound.equals("Y")){
    		iv_voice.setBackgroundResource(R.drawable.sound);
    	}else{
    		iv_voice.setBackgroundResource(R.drawable.nosound);
    	}
    	iv_voice.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String isSound = Utils.getSharedPreferences(getApplicationContext(), "isSound");
				if(isSound.equals("") || isSound.equals("Y")){
					iv_voice.setBackgroundResource(R.drawable.nosound);
					Utils.setSharedPreferences(getApplicationContext(), "isSound", "N");
				}else{
					iv_voice.setBackgroundResource(R.drawable.sound);
					Utils.setSharedPreferences(getApplicationContext(), "isSound", "Y");
				}
			}
    	});
    	
    	//分享
    	ib_share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND); 
				intent.setType("text/plain"); 
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_share_subject)); 
				// Argument 0 of the share text is a market link built from this app's package
				// name, argument 1 the current level id.
				intent.putExtra(Intent.EXTRA_TEXT, MessageFormat.format(getString(R.string.title_share_content),("market://details?id="+MainActivity.this.getPackageName()),gs.getId())); 
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "分享")); 
			}
    	});
    	
    	iv_music_op.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				playMusic();
			}
    	});
    	
    	iv_guess.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				playMusic();
			}
    	});
    	
		// An extra full-width, wrap-height container is laid over the content at the bottom right,
		// and the banner view is placed in it.
		LinearLayout linearLayout = new LinearLayout(this);
		FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addContentView(linearLayout, layoutParams1);
		new AdView(this, linearLayout).DisplayAd();
    }
    
    /**
     * 初始化广告并刷新金币
     */
    public void onResume(){
    	// Each resume requests a fresh coin balance; the banner's bottom-right container is attached
    	// once in onCreate.
    	super.onResume();
    	// 初始化插屏广告
		AppConnect.getInstance(this).initPopAd(this);
    	// The new balance arrives in getTotalMoneySuccessed, which updates point and the coin
    	// counter.
    	Dianle.getTotalMoney(this, this); 
    }
    
    /**
     * 清理提示有关的成语值
     * 
     * @param text
     */
    private void cleanTipText(String text){
    	// Blanks only the first candidate whose text equals the hinted character; if the grid
    	// holds that character twice, the second copy stays.
    	for(int i = 0; i < gs.getGsList().size(); i++){
			if(gs.getGsList().get(i).getText().equals(text)){
				gs.getGsList().get(i).setText(Conn.SPACE);
				break;
			}
		}
    }
    
    /**
     * 检测结果
     */
    private void checkGuessResult(){
    	//如果猜成功后进入下一关
    	StringBuffer sb = new StringBuffer();
    	// Callers run this only after isAllFilled returns true, so every cell holds a real
    	// character when the text is joined in cell order.
    	for(int i = 0; i < ll_guess_result.getChildCount(); i++){
    		TextView tv = (TextView)ll_guess_result.getChildAt(i);
    		sb.append(tv.getText().toString());
    	}
		
		//如果填写是正确的则转入下一关，如果错误则提示
		if(!sb.toString().equals(gs.getAnswer())){
			//如果错误则提示将所有的设置红色
			Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
			// Every cell shakes and turns red; the red stays until setGuessBg runs on the next
			// grid pick.
			for(int i = 0; i < ll_guess_result.getChildCount(); i++){
				TextView tv = (TextView)ll_guess_result.getChildAt(i);
				tv.startAnimation(shake);
				tv.setBackgroundResource(R.drawable.inputbg_red);
			}
			
			//播放错误提示
			playSound(errorVoice);
		}else{
			//奖励金币
			Dianle.giveMoney(this,2, this);
			//播放成功提示
			playSound(successVoice);
			
			//更新猜中的关卡数目
			String hit_level = Utils.getSharedPreferences(getApplicationContext(), Conn.HIT_LEVEL);
			if(hit_level.equals("")){
				Utils.setSharedPreferences(getApplicationContext(), Conn.HIT_LEVEL, gs.getId());
			}else if(Integer.parseInt(hit_level) < Integer.parseInt(gs.getId())){
				Utils.setSharedPreferences(getApplicationContext(), Conn.HIT_LEVEL, gs.getId());
			}
			
			//显示一个对话框提示下一关
			onGuessSuccess();
		}
    }
    
    /**
     * 弹出一个成功的对话框
     */
    private void onGuessSuccess(){
    	// Playback and the disc spin are stopped before the dialog opens, so nothing keeps playing
    	// behind it.
    	handler.removeCallbacks(runnable);
    	iv_music_op.setImageBitmap(bitmapPin);
    	if(mediaPlayer != null){
			isPlay = false;
			mediaPlayer.reset();
		}
    	
    	LinearLayout ll = null;
    	Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
    	// Only portrait builds the ad dialog; in landscape, or when no ad view is available, the
    	// plain AlertDialog below is used with the same next-level step.
    	if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    		ll = getSuccessView_Portrait(this, dialog);
    	}

        if (ll != null) {
            dialog.setContentView(ll);
            dialog.show();
        } else {
        	new AlertDialog.Builder(this)
		        .setCancelable(false)
		        .setTitle(R.string.title_succ_tip)
		        .setMessage(R.string.title_succ_tip)
		        .setPositiveButton(R.string.title_next, new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                if (dialog != null) {
		                	dialog.cancel();
		                }
		                
		                //转到下一关
		                for(int i = 0; i < guessInfoList.size(); i++){
		    				GuessInfo gs = guessInfoList.get(i);
		    	    		if(gs.getId().equals(MainActivity.this.gs.getId())){
		    	    			if((i + 1) < guessInfoList.size()){
		    	    				MainActivity.this.gs = guessInfoList.get(i + 1);
		    	    				ll_full.setBackgroundResource(bgs[random.nextInt(bgs.length)]);
		    	    				iv_guess.setImageResource(discs[random.nextInt(discs.length)]);
		    	    				if(zh.equals("tw")){
		    	    					convertToTW(MainActivity.this.gs);
		    	    				}
		    	    				ldiomGuessAdapter = new LdiomGuessAdapter(MainActivity.this,MainActivity.this.gs.getGsList());
		    	    		    	gv_guess_select.setAdapter(ldiomGuessAdapter);
		    	    		    	ldiomGuessAdapter.notifyDataSetChanged();
			    	    			gv_guess_select.startLayoutAnimation();
		    	    		    	setGuessResultArea();
		    	    		    	tv_level.setText(MessageFormat.format(getString(R.string.title_level_tip), MainActivity.this.gs.getId()));
		    	    				break;
		    	    			}
		    	    		}
		                }
		            }
		        })
		       .create().show();
        }
    }
    
    /**
     * 弹出广告框
     * 
     * @param context
     * @param dialog
     * @return 对话框布局，没有广告时为null
     */
    private LinearLayout getSuccessView_Portrait(final Context context, final Dialog dialog) {
		// The display size picks the title padding: 320 and 240 get the smaller paddings, any
		// other value gets 15.
		final int displaySize = SDKUtils.getDisplaySize(context);

		// 创建过关对话框
		float[] outerR1 = new float[] { 10, 10, 10, 10, 0, 0, 0, 0 };
		ShapeDrawable title_layout_shape = new ShapeDrawable(new RoundRectShape(
				outerR1, null, null));
		title_layout_shape.getPaint().setColor(Color.argb(240, 10, 10, 10));

		float[] outerR2 = new float[] { 0, 0, 0, 0, 10, 10, 10, 10 };
		ShapeDrawable btn_layout_shape = new ShapeDrawable(new RoundRectShape(
				outerR2, null, null));
		btn_layout_shape.getPaint().setColor(Color.argb(240, 20, 20, 20));

		LinearLayout successLayout = new LinearLayout(context);
		LayoutParams successParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		successLayout.setLayoutParams(successParams);
		successLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
		successLayout.setGravity(Gravity.CENTER);
		successLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout r_layout = new RelativeLayout(context);
		LinearLayout.LayoutParams r_layout_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		r_layout.setLayoutParams(r_layout_params);
		r_layout.setGravity(Gravity.CENTER);

		LinearLayout title_layout = new LinearLayout(context);

		TextView title = new TextView(context);
		title.setText(R.string.title_succ_tip);
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		
		// The title and the ad view get ids one apart from the clock, so the RelativeLayout rules
		// below can tell them apart.
		title_layout.setId((int) System.currentTimeMillis());

		if (displaySize == 320)
			title_layout.setPadding(10, 10, 0, 10);
		else if (displaySize == 240)
			title_layout.setPadding(10, 5, 0, 5);
		else
			title_layout.setPadding(15, 15, 0, 15);
		title_layout.setBackgroundDrawable(title_layout_shape);
		title_layout.addView(title);

		LinearLayout pop_layout = AppConnect.getInstance(context).getPopAdView(context);
		if(pop_layout == null){
			// A null result tells onGuessSuccess to use the AlertDialog fallback instead.
			return null;
		}else{
			pop_layout.setBackgroundColor(Color.argb(200, 40, 40, 40));
			pop_layout.setId((int) (System.currentTimeMillis() + 1));
			pop_layout.setPadding(5, 0, 5, 0);

			LinearLayout btn_layout = new LinearLayout(context);
			btn_layout.setGravity(Gravity.CENTER);
			btn_layout.setOrientation(LinearLayout.HORIZONTAL);
			btn_layout.setPadding(3, 10, 3, 10);
			btn_layout.setBackgroundDrawable(btn_layout_shape);

			// 下一关按钮
			Button nextButton = new Button(context);
			LinearLayout.LayoutParams btn_next = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			nextButton.setLayoutParams(btn_next);
			
			// The last level is recognised by matching the id of the final list entry; its button
			// finishes the activity instead of advancing.
			if(gs.getId().equals(guessInfoList.get(guessInfoList.size()-1).getId())){
				nextButton.setText(R.string.title_tong_guan);
				nextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						/** 退出此程序 */
						MainActivity.this.finish();
					}
				});
			}else{
				nextButton.setText(R.string.title_next);
				nextButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						/** 进入下一关程序 */
						for(int i = 0; i < guessInfoList.size(); i++){
		    				GuessInfo gs = guessInfoList.get(i);
		    	    		if(gs.getId().equals(MainActivity.this.gs.getId())){
		    	    			if((i + 1) <= guessInfoList.size()){
		    	    				MainActivity.this.gs = guessInfoList.get(i + 1);
		    	    				ll_full.setBackgroundResource(bgs[random.nextInt(bgs.length)]);
		    	    				iv_guess.setImageResource(discs[random.nextInt(discs.length)]);
		    	    				if(zh.equals("tw")){
		    	    					convertToTW(MainActivity.this.gs);
		    	    				}
		    	    				ldiomGuessAdapter = new LdiomGuessAdapter(context,MainActivity.this.gs.getGsList());
		    	    		    	gv_guess_select.setAdapter(ldiomGuessAdapter);
		    	    		    	ldiomGuessAdapter.notifyDataSetChanged();
			    	    			gv_guess_select.startLayoutAnimation();
		    	    		    	setGuessResultArea();
		    	    		    	tv_level.setText(MessageFormat.format(getString(R.string.title_level_tip), MainActivity.this.gs.getId()));
		    	    				break;
		    	    			}
		    	    		}
		                }
						
						//进入下一关，关闭对话框
						dialog.cancel();
					}
				});
			}

			//歌词显示
			Button showLrcButton = new Button(context);
			LinearLayout.LayoutParams btn_lrc = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
			showLrcButton.setLayoutParams(btn_lrc);
			showLrcButton.setText(R.string.title_lrc);
			// Opens LrcActivity with the level id as extra "id"; this dialog stays open
			// underneath.
			showLrcButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					/** 打开歌词页面 */
					Intent intent = new Intent(MainActivity.this,LrcActivity.class);
					intent.putExtra("id", gs.getId());
					startActivity(intent);
				}
			});

			btn_layout.addView(showLrcButton);
			btn_layout.addView(nextButton);

			// The title is stretched to the ad view's left and right edges, the ad view sits below
			// the title, and the button bar sits below the ad view at the same width.
			RelativeLayout.LayoutParams r_params1 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			r_params1.addRule(RelativeLayout.ALIGN_LEFT, pop_layout.getId());
			r_params1.addRule(RelativeLayout.ALIGN_RIGHT, pop_layout.getId());
			RelativeLayout.LayoutParams r_params2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			r_params2.addRule(RelativeLayout.BELOW, title_layout.getId());
			RelativeLayout.LayoutParams r_params3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			r_params3.addRule(RelativeLayout.BELOW, pop_layout.getId());
			r_params3.addRule(RelativeLayout.ALIGN_LEFT, pop_layout.getId());
			r_params3.addRule(RelativeLayout.ALIGN_RIGHT, pop_layout.getId());

			r_layout.addView(title_layout, r_params1);
			r_layout.addView(pop_layout, r_params2);
			r_layout.addView(btn_layout, r_params3);

			successLayout.addView(r_layout);
			return successLayout;
		}
    }
    
    /**
     * 编辑框背景修改为普通状态
     */
    private void setGuessBg(){
    	// Sets every cell back to the normal input background, undoing the red set by a wrong
    	// guess.
    	for(int i = 0; i < ll_guess_result.getChildCount(); i++){
    		TextView tv = (TextView)ll_guess_result.getChildAt(i);
    		tv.setBackgroundResource(R.drawable.inputbg);
    	}
    }
    
    /**
     * 检测是否所有的输入框被填充
     */
    public boolean isAllFilled(){
    	// Any cell still equal to Conn.SPACE makes the result false; a row with no cells gives
    	// true.
    	boolean allFilled = true;
    	for(int i = 0; i < ll_guess_result.getChildCount(); i++){
    		TextView tv = (TextView)ll_guess_result.getChildAt(i);
    		if(tv.getText().toString().equals(Conn.SPACE)){
    			allFilled = false;
    		}
    	}
    	return allFilled;
    }
    
    /**
     * Resets the player so the next playMusic starts from a fresh state, and stops the spin and
     * shows the resting pin again.
     */
    public void onCompletion(MediaPlayer mp) {
		isPlay = false;
		mediaPlayer.reset();
		handler.removeCallbacks(runnable);
		iv_music_op.setImageBitmap(bitmapPin);
	}
    
    /**
     * Leaving the screen stops playback and the spin; reset keeps the single player reusable for
     * the next playMusic.
     */
    public void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
		iv_music_op.setImageBitmap(bitmapPin);
		if(mediaPlayer != null){
			mediaPlayer.reset();
			isPlay = false;
		}
		// 释放插屏广告
		AppConnect.getInstance(this).close();
	}

	/**
	 * Releases the player; it must not be used after this point.
	 */
	public void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null){
			isPlay = false;
			mediaPlayer.release();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try{
			mediaPlayer.reset();
			isPlay = false;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Playback starts only here, and isPlay is set here, so playMusic's next call switches to the
	 * stop branch.
	 */
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
		isPlay = true;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		soundLoaded = true;
	}

	/**
	 * 转换成繁体字
	 * 
	 * @param gs
	 */
	private void convertToTW(GuessInfo gs){
		gs.setAnswer(FanJanUtils.convert(gs.getAnswer(),1));
		for(int i = 0; i < gs.getGsList().size(); i++){
			GuessText gt = gs.getGsList().get(i);
			gt.setText(FanJanUtils.convert(gt.getText(),1));
		}
	}
	
	/**
	 * 设置答案输出区域
	 */
	private void setGuessResultArea() {
		// One cell per answer character, each starting as Conn.SPACE, e.g. a four-character answer
		// gives four blank cells. Clicking a cell sends its character back to the grid and plays
		// the cancel sound.
		ll_guess_result.removeAllViews();
		for (int i = 0; i < gs.getAnswer().length(); i++) {
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.inputbg);
			tv.setPadding(5, 0, 5, 0);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(25);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			tv.setText(Conn.SPACE);
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					backToGuessList((TextView)v);
					
					playSound(cancelVoice);
				}
			});
			ll_guess_result.addView(tv);
		}
	}
	
	/**
	 * 播放声音
	 * 
	 * @param soundID
	 */
	private void playSound(int soundID) {
		// Plays only once some sample has loaded and sound is on ("" or "Y").
		String isSound = Utils.getSharedPreferences(getApplicationContext(), "isSound");
		
		if (soundLoaded&&(isSound.equals("")||isSound.equals("Y"))) {
            streamID = sndPool.play(soundID, 5, 5, 0, 0, 1);
		}
	}
	
    /**
     * 取消选择
     * 
     * @param tv
     */
    private void backToGuessList(TextView tv){
    	// The cell's text goes into the first Conn.SPACE slot, which is not always the slot it
    	// came from. Clicking a blank cell copies Conn.SPACE into a blank slot, so nothing visible
    	// changes.
    	for(int i = 0; i < gs.getGsList().size(); i++){
    		GuessText gt = gs.getGsList().get(i);
    		if(gt.getText().equals(Conn.SPACE)){
    			gt.setText(tv.getText().toString());
    			ldiomGuessAdapter.notifyDataSetChanged();
    			tv.setText(Conn.SPACE);
    			break;
    		}
    	}
    }
	
	/**
	 * Toggles music for the current level. Playing resets the player, opens the asset named by
	 * getFname, prepares it and starts the spin; if opening or preparing throws, the method
	 * returns with the pin unchanged. Stopping halts the player and the spin.
	 */
	public void playMusic(){
		float degrees = 15;
		Matrix mt = new Matrix();
		int bmpW = bitmapPin.getWidth();
		int bmpH = bitmapPin.getHeight();
		Bitmap resizeBmp = null;
		if(!isPlay){
			//播放音乐
			mt.postRotate(degrees);
			try {
				mediaPlayer.reset();
				AssetFileDescriptor afd = getAssets().openFd(gs.getFname());
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}else{
			//停止音乐
			mediaPlayer.stop();
			handler.removeCallbacks(runnable);
			iv_music_op.setImageBitmap(bitmapPin);
			isPlay = false;
		}
		// When stopping, no rotation was added to the matrix, so this copy shows the pin
		// unrotated.
		resizeBmp = Bitmap.createBitmap(bitmapPin, 0, 0, bmpW, bmpH, mt,true);        
		iv_music_op.setImageBitmap(resizeBmp);
	}

	@Override
	public void getTotalMoneyFailed(String arg0) {}

	@Override
	public void getTotalMoneySuccessed(String arg0, long money) {
		// Each coin callback stores the balance and sends it through the Handler, so the counter
		// text is set on the Handler's thread whichever thread delivers the callback.
		this.point = (int)money;
		Message msg = this.handler.obtainMessage();
		msg.what = point;
		this.handler.sendMessage(msg);
	}

	@Override
	public void giveMoneyFailed(String arg0) {}

	@Override
	public void giveMoneySuccess(long money) {
		this.point = (int)money;
		Message msg = this.handler.obtainMessage();
		msg.what = point;
		this.handler.sendMessage(msg);
	}

	@Override
	public void spendMoneyFailed(String arg0) {}

	@Override
	public void spendMoneySuccess(long money) {
		this.point = (int)money;
		Message msg = this.handler.obtainMessage();
		msg.what = point;
		this.handler.sendMessage(msg);
	}
}
