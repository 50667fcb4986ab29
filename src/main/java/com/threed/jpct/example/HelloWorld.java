/*
 * Runs a jPCT game inside an Android activity. It builds four layered worlds, a frame buffer and
 * the shared textures once, then sends tilt, touch and key input to a GameMaster and draws its
 * worlds every frame. The first activity whose surface is set up is kept in the static master
 * field. Any later instance copies all of its instance fields by reflection and so reuses that
 * game state instead of rebuilding it. Menu choices open dialogs, an options screen, or high-score
 * requests to a web service that run on their own threads and show the answer back on the UI
 * thread.
 */
package com.threed.jpct.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Logger;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import mad.racer.free.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Both the GL thread and the UI thread touch the same fields: the renderer reads the sensor values
 * and draws through gm, while touch, keys and dialogs change gm's state.
 */
public class HelloWorld extends Activity implements SensorEventListener {
	/**
	 * Returns the activity whose onCreate ran last, since every onCreate overwrites mContext; it
	 * is null before the first onCreate.
	 */
	public static Context getContext() {
		return mContext;
	}

	private String NICKNAME = "Crash";
	
	/**
	 * checkDemo offers the full version once the play count is above this value, so from the
	 * seventh play on.
	 */
	private static int DEMOTIMES = 6;
	/**
	 * Divisors for the tilt axis: index 1 is chosen when the handling preference is on. Since
	 * onDrawFrame divides sensorY by it, 0.5 doubles the input, so a reading of 3 reaches the game
	 * as 6 instead of 3.
	 */
	private static final float[] handling = {1, 0.5f};
	/**
	 * Set at the end of the first surface setup and never cleared, so it outlives the activity
	 * that set it until the process ends.
	 */
	private static HelloWorld master = null;
	private static Context mContext;
	private static String LINK = "market://details?id=com.threed.jpct.example";
	private Sensor mAccelerometer;
	private SensorManager mSensorManager;
	/**
	 * Filled by showHighScore and read later by sendHighScore, which runs on another thread after
	 * the dialog's send button.
	 */
	private String HIGHSCORE = "0";
	/**
	 * Raw accelerometer values, written on each sensor event and read by the GL thread on every
	 * frame.
	 */
	private float sensorX;
	private float sensorY;
	private float sensorZ;
	SoundPool soundManager = null;
	private boolean VIBRASUPPORT = true;
	private boolean MUSICSUPPORT = true;
	private boolean SOUNDSUPPORT = true;
	private boolean HANDLINGSUPPORT = true;
	private boolean EFFECTSMODE = true;
	private float ySENSIVITY = 0.5f;
	private float zSENSIVITY = 1f;
	/**
	 * Counts move events since the last finger lift; mUp passes it to pressButton and then resets
	 * it to 0.
	 */
	private float mouseTimeout = 0;

	Vibrator vibra = null;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
		
	/**
	 * Each preference falls back to its default when unset. The values are passed on only if gm
	 * exists, and ySENSIVITY changes only then too, so it stays 0.5 until the first surface setup
	 * has run.
	 */
	private void getOptions() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		NICKNAME = prefs.getString("nicknameKey", "Crash");
		EFFECTSMODE = prefs.getBoolean("effectsKey", true);
		SOUNDSUPPORT = prefs.getBoolean("soundKey", true);
		MUSICSUPPORT = prefs.getBoolean("musicKey", true);
		VIBRASUPPORT = prefs.getBoolean("vibraKey", true);
		HANDLINGSUPPORT = prefs.getBoolean("handlingKey", true);
		
		if (gm != null) {
			gm.setEffectsSupport(EFFECTSMODE);
			gm.setSoundSupport(SOUNDSUPPORT);
			gm.setMusicSupport(MUSICSUPPORT);
			gm.setVibraSupport(VIBRASUPPORT);
			if (HANDLINGSUPPORT) ySENSIVITY = handling[1]; else ySENSIVITY = handling[0];
		}
		
		Logger.log("effects mode: "+prefs.getBoolean("effectsKey", true));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ingame, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	private GLSurfaceView mGLView;
	private GameMaster gm = null;
	private MyRenderer renderer = null;
	private FrameBuffer fb = null;
	private World world = null;
	private World HudWorld = null;
	private World skyWorld = null;
	private World menuWorld = null;
	private RGBColor back = new RGBColor(0, 0, 0);
	private float touchTurn = 0;
	private float touchTurnUp = 0;
	private float xpos = -1;
	private float ypos = -1;
	private int fps = 0;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById can find the ad and surface views.
		setContentView(R.layout.main);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		vibra = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		adView = (AdView) findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest();
        adView.setAdListener(new AdList());
        adView.loadAd(adRequest);
        
		// Reassigned on every create, so getContext and creditsview always use the newest
		// activity.
		mContext = this;
		Logger.log("onCreate");

		// A recreated activity takes over every field of the first instance through reflection, so
		// worlds, textures, frame buffer and GameMaster are reused rather than rebuilt. adView,
		// mGLView and renderer are reassigned after it, so those fields end up belonging to this
		// instance, and each activity destroys its own ad view.
		if (master != null) {
			copy(master);
			adView = (AdView) findViewById(R.id.ad);
		}
		super.onCreate(savedInstanceState);
		mGLView = (GLSurfaceView) findViewById(R.id.surface_view);
		// Asks EGL for a configuration with a 16-bit depth buffer and uses the first match. Depth
		// is needed because each world layer is depth-tested after clearZBufferOnly.
		mGLView.setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {

			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});

		mGLView.setKeepScreenOn(true);
		renderer = new MyRenderer();
		mGLView.setRenderer(renderer);
		// The touch corner and screen size computed in onSurfaceChanged assume this landscape
		// layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gm != null) {
			gm.onPause();
		}
		// Stops sensor events while paused; onResume registers the listener again, so the two
		// calls stay paired.
		mSensorManager.unregisterListener(this);
		mGLView.onPause();
	}

	/**
	 * Menu and back both toggle the game state instead of leaving the activity, and search
	 * switches the camera. Consumed keys return true; every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		int act = event.getAction();

		if (act == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_MENU:
				gm.switchGameState();
				result = true;
				break;
				
			case KeyEvent.KEYCODE_BACK:
				gm.switchGameState();
				result = true;
				break;
				
			case KeyEvent.KEYCODE_SEARCH:
				gm.changeView();
				result = true;
				break;
			}
		}
		
		return result;
	}

	protected boolean isFullscreenOpaque() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		mGLView.onResume();
		// Runs after returning from the Options activity, so changed preferences reach gm here.
		getOptions();
		if (gm != null) {
			gm.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gm != null) {
			// Both onPause and onStop call gm.onPause, so it can run twice in one trip to the
			// background.
			gm.onPause();
		}
	}

	/**
	 * Ends the whole process, not just this activity, so the static master and the loaded textures
	 * are gone too.
	 */
	private void exit() {
		System.exit(0);
	}

	// Takes over all field values of the given (master) activity via reflection
	private void copy(Object src) {
		try {
			Logger.log("Copying data from master Activity!");
			Field[] fs = src.getClass().getDeclaredFields();
			for (Field f : fs) {
				// Static fields are shared already, and a static final one cannot be set.
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				f.set(this, f.get(src));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * GL-thread callbacks. onSurfaceChanged runs on every surface size change, but the heavy setup
	 * runs only while no master exists. onDrawFrame runs once per frame.
	 */
	class MyRenderer implements GLSurfaceView.Renderer {
		/**
		 * Start of the current one-second window used for the fps log.
		 */
		private long time = System.currentTimeMillis();

		public MyRenderer() {
		}

		/**
		 * Once set, each frame releases the frame buffer instead of drawing.
		 */
		private boolean stop = false;

		public void stop() {
			stop = true;
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {
			// The old buffer is released before a new one is built for the new width and height.
			if (fb != null) {
				fb.dispose();
			}

			fb = new FrameBuffer(gl, w, h);
			if (master == null) {
				menuWorld = new World();
				menuWorld.setAmbientLight(255, 255, 255);
				world = new World();
				world.setAmbientLight(255, 255, 255);
				HudWorld = new World();
				HudWorld.setAmbientLight(255, 255, 255);
				skyWorld = new World();
				skyWorld.setAmbientLight(255, 255, 255);
				world.setFogging(1);
				// Fog from the parameters above: distance 1700 and colour 0, 0, 0.
				world.setFogParameters(1700, 0, 0, 0);

				display = getWindowManager().getDefaultDisplay();

				// getting the height and width of the Display
				screenWidth = display.getWidth();
				screenHeight = display.getHeight();

				// calculating the left and upper corner of the control button
				lCornerY = screenWidth / 4;
				// Width and height swap here: on an 800 by 480 screen lCornerY is 200 and lCornerX
				// is 120. mDown then treats touches with x below 120 and y below 200 as stunt
				// presses.
				lCornerX = screenHeight / 4;
				res = getResources();

				// Textures are registered under the names the rest of the game looks them up by.
				// The true argument asks jPCT for an alpha channel. Some images are loaded twice
				// under two names, such as flare for rocket.png and carflare.png.
				TextureManager.getInstance().addTexture("0", new Texture(getResources().openRawResource(R.raw.zero), true));
				TextureManager.getInstance().addTexture("1", new Texture(getResources().openRawResource(R.raw.one), true));
				TextureManager.getInstance().addTexture("2", new Texture(getResources().openRawResource(R.raw.two), true));
				TextureManager.getInstance().addTexture("3", new Texture(getResources().openRawResource(R.raw.three), true));
				TextureManager.getInstance().addTexture("4", new Texture(getResources().openRawResource(R.raw.four), true));
				TextureManager.getInstance().addTexture("5", new Texture(getResources().openRawResource(R.raw.five), true));
				TextureManager.getInstance().addTexture("6", new Texture(getResources().openRawResource(R.raw.six), true));
				TextureManager.getInstance().addTexture("7", new Texture(getResources().openRawResource(R.raw.seven), true));
				TextureManager.getInstance().addTexture("8", new Texture(getResources().openRawResource(R.raw.eight), true));
				TextureManager.getInstance().addTexture("9", new Texture(getResources().openRawResource(R.raw.nine), true));
				TextureManager.getInstance().addTexture("explo0", new Texture(getResources().openRawResource(R.raw.explo0), true));
				TextureManager.getInstance().addTexture("explo1", new Texture(getResources().openRawResource(R.raw.explo1), true));
				TextureManager.getInstance().addTexture("explo2", new Texture(getResources().openRawResource(R.raw.explo2), true));
				TextureManager.getInstance().addTexture("explo3", new Texture(getResources().openRawResource(R.raw.explo3), true));
				TextureManager.getInstance().addTexture("explo4", new Texture(getResources().openRawResource(R.raw.explo4), true));
				TextureManager.getInstance().addTexture("explo5", new Texture(getResources().openRawResource(R.raw.explo5), true));
				TextureManager.getInstance().addTexture("explo6", new Texture(getResources().openRawResource(R.raw.explo6), true));
				TextureManager.getInstance().addTexture("explo7", new Texture(getResources().openRawResource(R.raw.explo7), true));
				TextureManager.getInstance().addTexture("rocketImage", new Texture(getResources().openRawResource(R.raw.rimage), true));
				TextureManager.getInstance().addTexture("road", new Texture(getResources().openRawResource(R.raw.road), true));
				TextureManager.getInstance().addTexture("metal.jpg", new Texture(getResources().openRawResource(R.raw.metal), true));
				TextureManager.getInstance().addTexture("crate.png", new Texture(getResources().openRawResource(R.raw.cratetex), true));
				TextureManager.getInstance().addTexture("crater", new Texture(getResources().openRawResource(R.raw.crater), true));
				TextureManager.getInstance().addTexture("skyTexture", new Texture(getResources().openRawResource(R.raw.sky), true));
				TextureManager.getInstance().addTexture("apachetexture.png", new Texture(getResources().openRawResource(R.raw.apachetexture), true));
				TextureManager.getInstance().addTexture("lpcar.png", new Texture(getResources().openRawResource(R.raw.bluecar), true));
				TextureManager.getInstance().addTexture("bikertexture.png", new Texture(getResources().openRawResource(R.raw.bikertexture), true));
				TextureManager.getInstance().addTexture("copcar.png", new Texture(getResources().openRawResource(R.raw.cocar), true));
				TextureManager.getInstance().addTexture("biker.png", new Texture(getResources().openRawResource(R.raw.biker), true));
				TextureManager.getInstance().addTexture("rocket.png", new Texture(getResources().openRawResource(R.raw.flare), true));
				TextureManager.getInstance().addTexture("stuntdisabled.png", new Texture(getResources().openRawResource(R.raw.stuntdisabled), true));
				TextureManager.getInstance().addTexture("stuntenabled.png", new Texture(getResources().openRawResource(R.raw.stuntenabled), true));
				TextureManager.getInstance().addTexture("carflare.png", new Texture(getResources().openRawResource(R.raw.flare), true));
				TextureManager.getInstance().addTexture("carshadow.png", new Texture(getResources().openRawResource(R.raw.carshadow), true));
				TextureManager.getInstance().addTexture("skyscrtexture.png", new Texture(getResources().openRawResource(R.raw.skyscrtexture), true));
				TextureManager.getInstance().addTexture("tail.png", new Texture(getResources().openRawResource(R.raw.tail), true));
				TextureManager.getInstance().addTexture("jeeptexture.png", new Texture(getResources().openRawResource(R.raw.jeeptexture), true));
				TextureManager.getInstance().addTexture("trucktexture.png", new Texture(getResources().openRawResource(R.raw.trucktexture), true));
				TextureManager.getInstance().addTexture("f40texture.png", new Texture(getResources().openRawResource(R.raw.f40texture), true));
				TextureManager.getInstance().addTexture("chrome.png", new Texture(getResources().openRawResource(R.raw.chrome), true));
				TextureManager.getInstance().addTexture("meta.png", new Texture(getResources().openRawResource(R.raw.meta), true));
				TextureManager.getInstance().addTexture("rubber.png", new Texture(getResources().openRawResource(R.raw.rubber), true));
				TextureManager.getInstance().addTexture("s0", new Texture(getResources().openRawResource(R.raw.frontslide), true));
				TextureManager.getInstance().addTexture("s1", new Texture(getResources().openRawResource(R.raw.frontslide), true));
				TextureManager.getInstance().addTexture("s2", new Texture(getResources().openRawResource(R.raw.slide), true));
				TextureManager.getInstance().addTexture("s3", new Texture(getResources().openRawResource(R.raw.sitdown), true));
				TextureManager.getInstance().addTexture("s4", new Texture(getResources().openRawResource(R.raw.frontwheelie), true));
				TextureManager.getInstance().addTexture("s5", new Texture(getResources().openRawResource(R.raw.killingmachine), true));
				TextureManager.getInstance().addTexture("s6", new Texture(getResources().openRawResource(R.raw.shotsheriff), true));
				TextureManager.getInstance().addTexture("s7", new Texture(getResources().openRawResource(R.raw.helicopterscore), true));
				TextureManager.getInstance().addTexture("bombtexture.png", new Texture(getResources().openRawResource(R.raw.bombtexture), true));
				TextureManager.getInstance().addTexture("aim.png", new Texture(getResources().openRawResource(R.raw.aim), true));
				TextureManager.getInstance().addTexture("bikergirltexture.png", new Texture(getResources().openRawResource(R.raw.bikergirltexture), true));
				TextureManager.getInstance().addTexture("newgame.png", new Texture(getResources().openRawResource(R.raw.newgame), true));
				TextureManager.getInstance().addTexture("credits.png", new Texture(getResources().openRawResource(R.raw.credits), true));
				TextureManager.getInstance().addTexture("quit.png", new Texture(getResources().openRawResource(R.raw.quit), true));
				TextureManager.getInstance().addTexture("highscore.png", new Texture(getResources().openRawResource(R.raw.highscore), true));
				TextureManager.getInstance().addTexture("swcamera.png", new Texture(getResources().openRawResource(R.raw.swcamera), true));
				TextureManager.getInstance().addTexture("resumegame.png", new Texture(getResources().openRawResource(R.raw.resumegame), true));
				TextureManager.getInstance().addTexture("options.png", new Texture(getResources().openRawResource(R.raw.options), true));
				MemoryHelper.compact();
				Logger.log("TEXTURE MEMORY");
				MemoryHelper.compact();
				// gm is built only once all worlds, the frame buffer and the textures exist, and
				// it takes this activity and the vibrator as well.
				gm = new GameMaster(world, HudWorld, skyWorld, menuWorld, fb, getMainClass(), vibra);

				// The getOptions call in onResume ran while gm was still null, so the preferences
				// are applied here for the first time.
				getOptions();

				if (master == null) {
					Logger.log("Saving master Activity!");
					master = HelloWorld.this;
				}
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		/**
		 * Order per frame: input, then game logic, then drawing. Sky, main world and HUD are each
		 * drawn after clearing only the depth buffer, so each layer appears on top of the one
		 * before whatever its depth. The menu world is added last, only in game state 1.
		 */
		public void onDrawFrame(GL10 gl) {
			try {
				if (!stop) {
					
					// zSENSIVITY is 1, so sensorZ passes through unchanged.
					gm.pInput(sensorY/ySENSIVITY, sensorZ/zSENSIVITY);
					
					gm.gameloop();
					fb.clear(back);
					skyWorld.renderScene(fb);
					skyWorld.draw(fb);
					fb.clearZBufferOnly();
					world.renderScene(fb);
					world.draw(fb);
					fb.clearZBufferOnly();
					HudWorld.renderScene(fb);
					HudWorld.draw(fb);
					if (gm.getGameState() == 1) {
						fb.clearZBufferOnly();
						menuWorld.renderScene(fb);
						menuWorld.draw(fb);
					}

					// Exceptions are logged and swallowed, so one failed frame does not end the GL
					// thread.
					fb.display();

					// Frames are counted since time. Once 1000 ms have passed, the count is logged
					// and reset, and the frame that triggers the log is counted into the next
					// window.
					if (System.currentTimeMillis() - time >= 1000) {
						Logger.log(fps + "fps");
						fps = 0;
						time = System.currentTimeMillis();
					}
					fps++;

				} else {
					if (fb != null) {
						fb.dispose();
						fb = null;
					}
				}
			} catch (Exception e) {
				Logger.log(e, 2);
			}
		}
	}

	/**
	 * Attached to both buttons of the high-score dialog.
	 */
	private class ScoreButtonHandler implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int button) {
			// The negative button is the one labeled as the send button, so only that one submits
			// the score. The request runs on its own thread, since Android refuses network access on
			// the UI thread.
			if (button == DialogInterface.BUTTON_NEGATIVE) {
				new Thread(new Runnable() {
					public void run() {
						sendHighScore();
					}
				}).start();
			}
		}
	}

	/**
	 * Attached to the "Hall of fame" button of the rank dialog, which is set as the negative
	 * button.
	 */
	private class RankButtonHandler implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int button) {
			if (button == DialogInterface.BUTTON_NEGATIVE) {
				new Thread(new Runnable() {
					public void run() {
						viewTop();
					}
				}).start();
			}
		}
	}

	/**
	 * Set during the first surface setup and carried to later instances by copy.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	float lCornerX = 0;
	float lCornerY = 0;
	private boolean fireButton = false;
	private Resources res = null;
	Display display = null;

	/**
	 * Maps menu ids to actions. Switching camera also calls switchGameState, as resuming does;
	 * unknown ids are only logged.
	 */
	public void menuPressed(int ID) {
		switch (ID) {
		case R.id.newGame:
			newgame();
			break;
		case R.id.quit:
			exit();
			break;
		case R.id.showScore:
			showHighScore();
			break;
		case R.id.credits:
			creditsview();
			break;
		case R.id.switch_camera:
			gm.changeView();
			gm.switchGameState();
			break;
		case R.id.resumeGame:
			resumegame();
			break;
		case R.id.options:
			options();
			break;
		default:
			Logger.log("Menu pressed");
			break;
		}
	}

	/**
	 * Resets the game in gm, then calls switchGameState, as resumegame does.
	 */
	private void newgame() {
		Logger.log("New game");
		gm.newgame();
		gm.switchGameState();
	}

	private void resumegame() {
		Logger.log("Resume game");
		gm.switchGameState();
	}

	/**
	 * Every item is reported as handled, including ones that menuPressed only logs.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		menuPressed(item.getItemId());
		return true;
	}
	
	/**
	 * Preferences changed there are read back by getOptions when this activity resumes.
	 */
	private void options() {
		Intent optionsActivity = new Intent(getBaseContext(), Options.class);
		startActivity(optionsActivity);
	}

	public HelloWorld getMainClass() {
		return this;
	}

	/**
	 * Must not run on the UI thread because it makes a blocking HTTP call. IO and URI errors are
	 * only logged, and no dialog is shown.
	 */
	private void viewTop() {
		String request = "http://scores.example/gettop";
		Logger.log(request);

		HttpClient hc = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			get.setURI(new URI(request));
			// Runs on the button's own thread. Only a 200 answer shows the hall of fame, on the UI
			// thread, and other statuses are only logged.
			HttpResponse response = hc.execute(get);
			String answer = EntityUtils.toString(response.getEntity());
			if (response.getStatusLine().getStatusCode() == 200) {
				Logger.log("Answer:" + answer);
				AlertDialog.Builder rank = new AlertDialog.Builder(this);
				rank.setTitle(getResources().getString(R.string.hallOfFame));
				rank.setMessage(answer);
				rank.setPositiveButton("OK", null);
				runOnUiThread(new Runnable() {
					public void run() {
						rank.show();
					}
				});
			}
			else {
				Logger.log("status: " + response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.log("error");
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Logger.log("error");
		}
	}

	/**
	 * Stores the score in a field because sendHighScore reads it later, on another thread.
	 */
	private void showHighScore() {
		HIGHSCORE = gm.getHighScore();
		ScoreButtonHandler bh = new ScoreButtonHandler();
		AlertDialog.Builder highScore = new AlertDialog.Builder(this);
		highScore.setTitle(getResources().getString(R.string.highscoreTitle));
		highScore.setMessage(getResources().getString(R.string.highscore)+" "+HIGHSCORE);
		highScore.setPositiveButton("OK", bh);
		highScore.setNegativeButton(getResources().getString(R.string.sendButton), bh);
		highScore.show();
	}

	/**
	 * Nickname and score are URL-encoded as UTF-8, so a nickname "Crash Bandit" is sent as
	 * "Crash+Bandit". The rank dialog's negative button leads on to viewTop through
	 * RankButtonHandler.
	 */
	private void sendHighScore() {
		RankButtonHandler bh = new RankButtonHandler();

		HttpClient hc = new DefaultHttpClient();
		HttpGet get = new HttpGet();
		try {
			String request = "http://scores.example/send?nickname=" + URLEncoder.encode(String.valueOf(NICKNAME), "UTF-8") + "&score=" + URLEncoder.encode(String.valueOf(HIGHSCORE), "UTF-8");
			Logger.log(request);
			get.setURI(new URI(request));
			// The request runs on the thread that called this, which for the dialog button is a
			// thread of its own; the rank dialog is shown on the UI thread.
			HttpResponse response = hc.execute(get);
			String answer = EntityUtils.toString(response.getEntity());
			if (response.getStatusLine().getStatusCode() == 200) {
				Logger.log("Answer:" + answer);
				AlertDialog.Builder rank = new AlertDialog.Builder(this);
				rank.setTitle(getResources().getString(R.string.rankTitle));
				rank.setMessage(answer);
				rank.setPositiveButton("OK", null);
				rank.setNegativeButton("Hall of fame", bh);
				runOnUiThread(new Runnable() {
					public void run() {
						rank.show();
					}
				});
			}
			else {
				Logger.log("status: " + response.getStatusLine().getStatusCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.log("error");
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Logger.log("error");
		}
	}

	/**
	 * Uses mContext, the newest activity, and not necessarily this instance.
	 */
	private void creditsview() {
		new AlertDialog.Builder(mContext).setTitle(R.string.creditsTitle).setMessage(R.string.creditsText).setPositiveButton("OK", null).show();
	}

	/**
	 * Only state 0 reacts to a finger down. A touch in the corner zone starts a stunt with the
	 * current sensorZ; any other touch calls setAim.
	 */
	private void mDown() {
		if (gm.getGameState() == 0) {
			if (xpos < lCornerX && ypos < lCornerY) {
				gm.stuntButtonPress(sensorZ);
			}
			else {
				gm.setAim();
			}
		}
	}

	/**
	 * xpos and ypos still hold the last down or move position here, because onTouchEvent resets
	 * them only after this call. In state 0, an aim that is showing without a stunt is toggled and
	 * fires. Otherwise the press goes to the menu with the move count.
	 */
	private void mUp() {
		if (gm.getGameState() == 0) {
			if (!gm.getStunt()) {
				if (gm.getAimVisibility()) {
					gm.setAim();
					gm.fireButton();
				}
			}
			gm.stuntButtonRelease();
		}
		else {
			gm.pressButton(xpos, ypos, mouseTimeout);
		}
		mouseTimeout = 0;
	}

	/**
	 * During play without a stunt, a drag adjusts the aim. In other states it rotates the menu by
	 * touchTurn.
	 */
	private void mMove() {
		if (gm.getGameState() == 0) {
			if (!gm.getStunt()) {
				gm.aimFov();
			}
		}
		else {
			gm.rotateMenu(touchTurn);
		}
		mouseTimeout++;
	}

	/**
	 * Down, up and move are consumed. Any other action sleeps 15 ms, then goes to the default
	 * handling.
	 */
	public boolean onTouchEvent(MotionEvent me) {

		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			xpos = me.getX();
			ypos = me.getY();
			mDown();
			return true;
		}

		if (me.getAction() == MotionEvent.ACTION_UP) {
			mUp();
			xpos = -1;
			ypos = -1;
			touchTurn = 0;
			touchTurnUp = 0;
			return true;
		}

		if (me.getAction() == MotionEvent.ACTION_MOVE) {
			float xd = me.getX() - xpos;
			float yd = me.getY() - ypos;

			xpos = me.getX();
			ypos = me.getY();

			// Drag deltas are scaled by -1/100: moving from x 300 to x 250 gives xd -50 and
			// touchTurn 0.5.
			touchTurn = xd / -100f;
			touchTurnUp = yd / -100f;
			mMove();
			return true;
		}
		try {
			Thread.sleep(15);
		} catch (Exception e) {
			// No need for this...
		}

		return super.onTouchEvent(me);
	}

	/**
	 * Checked on every sensor event once gm exists. The count is reset before asking, so the
	 * prompt does not repeat on the next sensor event.
	 */
	private void checkDemo() {
		if (gm.getTimesPlayed()>DEMOTIMES) {
			gm.resetTimesPlayed();
			askBuy();
		}
	}
	
	/**
	 * Switches the game state before showing the dialog; "No" only closes it.
	 */
	private void askBuy() {
		DialogInterface.OnClickListener buyHandler = new BuyHandler();
		gm.switchGameState();
		AlertDialog.Builder buy = new AlertDialog.Builder(this);
		buy.setTitle("Buy full version");
		buy.setMessage("Buy full version at Android Market?");
		buy.setPositiveButton("Yes", buyHandler);
		buy.setNegativeButton("No", null);
		buy.show();
	}
	
	/**
	 * Only "Yes" opens LINK, through an ACTION_VIEW intent.
	 */
	private class BuyHandler implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int button) {
			if (button == DialogInterface.BUTTON_POSITIVE) {
				openAndroidMarket();
			}
		}
		
		private void openAndroidMarket() {
			//Market URL link
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
		    startActivity(browserIntent);
	    }
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (gm != null) {
			checkDemo();
		}
		sensorX = event.values[0];
		sensorY = event.values[1];
		sensorZ = event.values[2];		
	}
}
