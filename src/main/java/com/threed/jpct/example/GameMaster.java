/*
 * Runs an endless forward-scrolling road game on jPCT, with one call of gameloop per frame that
 * goes to either the menu step or the in-game step, chosen by GAMESTATE. The constructor builds
 * fixed-size pools of scene objects in the main world, plus HUD and sky objects, and ends by
 * calling newgame. Each in-game frame moves a shared front position (edgePos.z) forward by SPEED
 * and moves the bike, the camera and the pooled objects. It also recycles road segments, spawns
 * traffic and hazards ahead at random, and disables objects that fall behind the front or run too
 * far past it. A pooled object counts as free while it is invisible, and each getFree method
 * returns the first such entry. Input from pInput, fireButton and the stunt button methods is
 * stored in fields and acted on during the next frame.
 */
package com.threed.jpct.example;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.util.Random;

import mad.racer.free.R;

/**
 * Owns every pool, the camera, sound and music, and the per-frame game state; all of its mutable
 * state is instance fields, while the tuning constants and reference positions are static.
 */
public class GameMaster {

    /**
     * Width of the grid cells that checkAvailablePlace uses to keep a new car out of a cell that a
     * visible car already holds.
     */
    static private int CHECKSIZE = 6;

    /**
     * Height of the third-person camera above the bike; setCamera subtracts it from the bike's y
     * and setThirdViewCamera passes it to moveCamera.
     */
    static private int CAMERAUP = 60;

    static private final int VIBRATIME = 200; // Milliseconds of vibration

    /**
     * Car spawn odds become 1 in 40 per frame while the single cop is visible, against 1 in
     * MAXCARGENERATOR otherwise (see generateEnc).
     */
    static private int COPCARGENERATOR = 40;

    /**
     * Default car spawn odds: generateEnc calls putCar when Random.nextInt(8) returns 4, a 1 in 8
     * chance per frame.
     */
    static private int MAXCARGENERATOR = 8;

    /**
     * A visible helicopter that still carries bombs drops one with a 1 in 40 chance per frame
     * (manageBombs).
     */
    static private int BOMBGENERATOR = 40;

    /**
     * A helicopter spawn is tried with a 1 in 400 chance per frame, and it only takes effect when
     * the single helicopter is currently invisible.
     */
    static private int HELICOPTERGENERATOR = 400;

    /**
     * Stunt codes kept in NOWSTUNT and passed to ScoreEvent; FIRSTSTUNT means no stunt, and only
     * then does moveEverything steer the bike sideways.
     */
    static private int FIRSTSTUNT = 0;

    static private int SECONDSTUNT = 3;

    static private int THIRDSTUNT = 4;

    /**
     * Point values handed to CollisionMap at construction time; this class never adds them itself.
     */
    static private int SCOREFORCAR = 5;

    static private int SCOREFORCOP = 6;

    /**
     * Ceiling for SPEED, which ingameLoop raises by 1 per frame from 0, so full speed arrives
     * after 36 frames.
     */
    static private int MAXSPEED = 36;

    /**
     * Derived speeds: rockets 48, cops 26, helicopter 36, so a rocket always outruns the bike at
     * full speed.
     */
    static private int ROCKETSPEED = MAXSPEED + 12;

    static private int COPSSPEED = MAXSPEED - 10;

    static private int CARSPEED = 16;

    static private int HELICOPTERSPEED = MAXSPEED;

    /**
     * First-person camera offset; setCamera uses only its y component, adding -18 to the bike's
     * center.
     */
    static private SimpleVector fpsCamera = new SimpleVector(0f, -18f, 0f);

    static private int MAXBUILDINGS = 3;

    static private int MAXCRATERS = 4;

    static private int MAXCRATES = 2;

    static private int MAXCARS = 14;

    static private int MAXROCKETS = 4;

    static private int MAXEXPLOSIONS = 4;

    static private int MAXROADS = 5;

    /**
     * Must equal MAXROADS, because fixRoad uses one index i for roads[i], borders[i] and
     * bordersR[i].
     */
    static private int MAXBORDERS = MAXROADS;

    static private int MAXCOPS = 1;

    /**
     * Flares and shadows are indexed by car slot in flaresManager and shadowManager, so these
     * pools must be at least MAXCARS long.
     */
    static private int MAXFLARES = MAXCARS;

    static private int MAXSHADOWS = MAXCARS;

    /**
     * Rocket trail pieces; tailsManager takes one per visible rocket per frame, and when all 60
     * are visible no new piece is placed.
     */
    static private int MAXTAIL = 60;

    /**
     * Maximum number of streams the SoundPool plays at once.
     */
    static private int MAXSOUNDS = 8;

    static private int MAXBOMBS = 10;

    /**
     * Bike start offset: newgame puts the bike at z = edgePos.z + 280, with x 0 and y -18.
     */
    static private SimpleVector bikePos = new SimpleVector(0f, -18f, 280f);

    /**
     * Front of the moving world; only z ever changes, by SPEED per frame in moveEverything, and
     * newgame does not reset it, so a new run starts where the last one ended.
     */
    static private SimpleVector edgePos = new SimpleVector();

    /**
     * Spawn distance ahead of the front for cars, crates and buildings (z = edgePos.z + 2000);
     * deathAnimation also uses a third of it as a distance threshold.
     */
    static private SimpleVector endPos = new SimpleVector(0f, 0f, 2000f);

    /**
     * Cops spawn at edgePos.z + 2200, and deleteOut disables objects beyond edgePos.z + 2201.
     */
    static private SimpleVector copEndPos = new SimpleVector(0f, 0f, 2200f);

    /**
     * Only y (-300) is used when the helicopter spawns; z (880) is the distance ahead of the front
     * at which moveEverything slows it to bike speed while it still has bombs.
     */
    static private SimpleVector helicopterCreatePos = new SimpleVector(0f, -300f, 880f);

    /**
     * Offsets from the bike's center where the three rider objects sit when newgame reattaches
     * them.
     */
    static private SimpleVector crashPos = new SimpleVector(-2f, -22f, -40f);

    static private SimpleVector frentyPos = new SimpleVector(-2f, -22f, -20f);

    static private SimpleVector bigbabyPos = new SimpleVector(4f, -32f, -30f);

    /**
     * Launch offset added to the bike's center in putRocket.
     */
    static private SimpleVector rocketPos = new SimpleVector(0f, -26f, 10f);

    /**
     * Origin of the first road segment, and the y reference for craters, explosions and bombs.
     */
    static private SimpleVector roadStartPos = new SimpleVector(0f, 20f, 0f);

    // SOUNDBANK DEFINES

    static private int SOUNDBANKSIZE = 9;

    /**
     * Indices into SOUNDBANK; playSound takes one of these, not a raw SoundPool id.
     */
    static private int EXPLOSIONSOUND = 0;

    static private int ROCKETSOUND = 1;

    static private int CRATESOUND = 2;

    static private int NOBULLETSOUND = 3;

    static private int CRASHSOUND = 4;

    static private int APACHESOUND = 5;

    static private int SLOTSOUND = 6;

    static private int ROLLSOUND = 7;

    // GAME SYSTEMS

    private MenuMaster menuMaster = null ;

    private ScoreManager scoreManager = null;

    private Vibrator vibra = null;

    private Aim aim = null;

    private SoundPool soundManager = null ;

    private MediaPlayer musicManager = null ;

    // GAME SYSTEMS

    // HELPER VARS

    private int INGAMESTATE = 0;

    private int MENUSTATE = 1;

    /**
     * Starts in the menu state; switchGameState is the only place that flips it.
     */
    private int GAMESTATE = MENUSTATE;

    /**
     * bikeZdev captured when the stunt button goes down; stuntManager measures tilt against this
     * value.
     */
    private float originZ = 0f;

    // HELPER VARS

    // JPCT WORKER OBJECTS

    private Camera camera = null;

    private World world = null;

    private World HudWorld = null;

    private World skyWorld = null;

    private World menuWorld = null;

    private Object3D sky  = null;

    private Object3D stuntHB = null; // Stunt HUD button

    private ScoreBoard sBoard = null;

    private RocketsBoard rBoard = null;

    // JPCT BASIC OBJECTS

    private Building[] buildings = null;

    private Explosion[] explosions = null;

    private AsphaltCrater[] craters =  null;

    private Bike bike = null;

    private Car[] cars = null;

    private Cop[] cops = null;

    private Rocket[] rockets = null;

    private RoadSegment[] roads = null;

    private Border[] borders = null;

    private Border[] bordersR = null;

    private Crate[] crates = null;

    private CarShadow[] carshadow = null;

    private Bomb[] bombs = null;

    private Helicopter helicopter = null;

    private Propeller propeller = null;

    private CarFlare[] flaresL = null;

    private CarFlare[] flaresR = null;

    private Tail[] tails = null;

    // JPCT BASIC OBJECTS

    // GAME VARS

    private int SPEED = 0;

    /**
     * Mirror of scoreManager's frame total, refreshed by drawScore; newgame compares it to
     * HIGHSCORE before zeroing it.
     */
    private int SCORE = 0;

    /**
     * Frames left before the next rocket can fire; inputWorker sets it to MAXRELOAD and
     * checkReload counts it down.
     */
    private int RELOAD = 0;

    private int MAXRELOAD = 30;

    private int HIGHSCORE = 0;

    private int timesPlayed = 0;

    /**
     * Remaining shake frames, which also caps each frame's random offset; putExplosion sets it to
     * 20 and putRocket adds 4.
     */
    private int CAMERASHAKINGTIMER = 0;

    private int CAMERAMAXSHAKING = 20;

    // GAME VARS

    // COLLISIONS VARS

    private CollisionMap colMap = null;

    // COLLISIONS VARS

    // SOUND VARS

    private int APACHESOUNDID = -1;

    // SOUND VARS

    // ENGINE VARS

    private float bikeXdev = 0;

    /**
     * Latest tilt inputs stored by pInput; x steers, z is read only while a stunt is active.
     */
    private float bikeZdev = 0;

    /**
     * Set by fireButton and cleared by inputWorker on the next in-game frame whether or not a
     * rocket launched.
     */
    private boolean bikeFire = false;

    /**
     * One of FIRSTSTUNT, SECONDSTUNT or THIRDSTUNT; stuntManager sets it and stuntButtonRelease
     * clears it.
     */
    private int NOWSTUNT = 0;

    /**
     * When true, setCamera hides the bike and puts the camera at the rider's head height.
     */
    private boolean CAMERAFPSVIEW = false;

    /**
     * z threshold for recycling road segments; it grows by SPEED alongside edgePos.z, so it always
     * stays 240 behind the front.
     */
    private int ROADOFFSET = -240;

    // ENGINE VARS

    // PHONE ENGINE OBJECTS

    private HelloWorld helloWorld = null;

    // PHONE ENGINE OBJECTS

    // PHONE SETTINGS VARS

    private boolean stuntButton = false;

    /**
     * When false, ingameLoop skips shadows, flares and rocket tails entirely.
     */
    private boolean EFFECTSMODE = true;

    private boolean SOUNDSUPPORT = true;

    private boolean MUSICSUPPORT = true;

    private boolean VIBRASUPPORT = true;

    private float SOUNDVOLUME = 100f;

    // PHONE SETTINGS VARS

    // GAME HUD OBJECTS

    private Crash crash = null;

    private Frenty frenty = null;

    private BigBaby bigbaby = null;

    // GAME HUD OBJECTS

    // MICROSOUND ENGINE

    private int[] SOUNDBANK = null;

    // MICROSOUND ENGINE


    private float CAMERADEFAULTFOV = 0;

    /**
     * Lower limit for aimFov's zoom; checkFov widens the view back toward CAMERADEFAULTFOV each
     * frame.
     */
    private float CAMERAAIMFOV = 1f;

    /**
     * Trucks created so far in the constructor; once it reaches MAXTRUCKS, random picks exclude
     * trucks.
     */
    private int NOWTRUCKS = 0;

    private int MAXTRUCKS = 2;

    // CONSTRUCTOR

    public GameMaster(World Wmain, World Whud, World Wsky, World WmenuWorld, FrameBuffer Fbuffer, HelloWorld HW, Vibrator vib) {
        // Order matters below: soundManager must exist before preloadSoundBank, and the camera
        // must be read from the main world before the HUD button and sky are placed relative to
        // it.
        vibra = vib;
        helloWorld = HW;
        // This player is only a placeholder that sManager releases and replaces with the music
        // track once the game state is in-game.
        musicManager =new MediaPlayer();
        soundManager = new SoundPool(MAXSOUNDS,AudioManager.STREAM_MUSIC,0);
        preloadSoundBank();
        // Far plane set to 4000 so that objects spawned 2200 ahead of the camera stay inside the
        // view range.
        Config.farPlane = 4000f;
        Config.autoMaintainAspectRatio = true;
        menuWorld = WmenuWorld;
        HudWorld = Whud;
        world = Wmain;
        skyWorld = Wsky;
        scoreManager = new ScoreManager(HudWorld);
        camera = world.getCamera();
        menuMaster = new MenuMaster(menuWorld, Fbuffer, helloWorld, this);
        aim = new Aim(HudWorld);
        sBoard = new ScoreBoard(HudWorld);
        rBoard = new RocketsBoard(HudWorld);
        // The stunt button is placed in the HUD world at a fixed offset from the camera's current
        // position: x -18, y -11 and 36 units further in z.
        stuntHB = Primitives.getPlane(2, 2);
        stuntHB.setTexture("stuntdisabled.png");
        stuntHB.setTransparency(10);
        SimpleVector buttonPos = camera.getPosition();
        buttonPos.x = -18;
        buttonPos.z = buttonPos.z + 36f;
        buttonPos.y = -11;
        stuntHB.setOrigin(buttonPos);
        HudWorld.addObject(stuntHB);
        // The sky plane sits in its own world, 16 units ahead of the camera at y -2.3.
        sky = Primitives.getPlane(2, 10);
        sky.setTexture("skyTexture");
        SimpleVector skyPos = camera.getPosition();
        skyPos.z = skyPos.z + 16f;
        skyPos.y = -2.3f;
        sky.setOrigin(skyPos);
        skyWorld.addObject(sky);
        // Captured once here so that checkFov can restore the view width after aiming.
        CAMERADEFAULTFOV = camera.getFOV();
        Logger.log("Camera default fov " + CAMERADEFAULTFOV);

        // INITIALIZE OBJECTS
        bike = new Bike(scoreManager, world, bikePos);
        // The bike's listener gets CRATESOUND and this controller, so bike collisions can play
        // sounds through playSound.
        bike.addCollisionListener(new BikeListener(CRATESOUND,this));
        bike.addToWorld(world);
        crash = new Crash();
        crash.addToWorld(world);
        frenty = new Frenty();
        frenty.setTransparency(100);
        frenty.addToWorld(world);
        bigbaby = new BigBaby();
        bigbaby.addToWorld(world);
        propeller = new Propeller();
        propeller.addToWorld(world);
        // Propeller is added to the world first and then parented to the helicopter so it follows
        // it; animateEverything spins it by 2 units about y every frame.
        helicopter = new Helicopter(bike, propeller);
        helicopter.addToWorld(world);
        propeller.addParent(helicopter);
        // One loop counter is shared by every pool loop below.
        int a = 0;
        tails = new Tail[MAXTAIL];
        for (a = 0; a < MAXTAIL; a++) {
            tails[a] = new Tail();
            tails[a].addToWorld(world);
        }

        buildings = new Building[MAXBUILDINGS];
        for (a = 0; a < MAXBUILDINGS; a++) {
            buildings[a] = new Building();
            buildings[a].addToWorld(world);
        }
        explosions = new Explosion[MAXEXPLOSIONS];
        for (a = 0; a < MAXEXPLOSIONS; a++) {
            explosions[a] = new Explosion();
            explosions[a].addToWorld(world);
        }
        craters = new AsphaltCrater[MAXCRATERS];
        for (a = 0; a < MAXCRATERS; a++) {
            craters[a] = new AsphaltCrater();
            craters[a].addToWorld(world);
        }
        crates = new Crate[MAXCRATES];
        for (a = 0; a < MAXCRATES; a++) {
            crates[a] = new Crate();
            crates[a].addToWorld(world);
        }
        cars = new Car[MAXCARS];
        Random rnd = new Random();

        // The last slot is filled with a truck before the loop, so NOWTRUCKS starts at 1 and the
        // loop leaves that slot as it is.
        cars[MAXCARS-1] = new Truck();
        NOWTRUCKS++;
        // Each remaining slot gets a random type; trucks are capped at 2 in total, e.g. if slot 0
        // rolls 3 a second truck is made and every later roll of 3 is redrawn from 0..2.
        for (a = 0; a < MAXCARS; a++) {

            int tp = rnd.nextInt(4);
            if (NOWTRUCKS == MAXTRUCKS && tp == 3) {
                tp = rnd.nextInt(3);
            }
            // Slots already filled are skipped for creation but still get the listener and are
            // added to the world below.
            if (cars[a] != null) {
                // the first truck keeps its slot
            } else if (tp == 0) {
                cars[a] = new BlueCar();
            } else if (tp == 1) {
                cars[a] = new Jeep();
            } else if (tp == 2) {
                cars[a] = new SportCar();
            } else if (tp == 3) {
                cars[a] = new Truck();
                NOWTRUCKS++;
            }
            // Every car, including the preset truck, gets a CarListener and joins the main world.
            cars[a].addCollisionListener(new CarListener());
            cars[a].addToWorld(world);
        }
        carshadow = new CarShadow[MAXSHADOWS];
        for (a = 0; a < MAXSHADOWS; a++) {
            carshadow[a] = new CarShadow();
            carshadow[a].addToWorld(world);
        }
        cops = new Cop[MAXCOPS];
        for (a = 0; a < MAXCOPS; a++) {
            cops[a] = new Cop(bike);
            cops[a].addCollisionListener(new CopListener());
            cops[a].addToWorld(world);
        }
        // CollisionMap needs the finished car and cop arrays, and the rockets and bombs created
        // next need colMap, so this line must stay between them.
        colMap = new CollisionMap(cars, this, scoreManager, SCOREFORCAR, SCOREFORCOP, cops);
        rockets = new Rocket[MAXROCKETS];
        for (a = 0; a < MAXROCKETS; a++) {
            rockets[a] = new Rocket();
            rockets[a].addCollisionListener(new RocketListener(colMap, this, scoreManager));
            rockets[a].addToWorld(world);
        }
        bombs = new Bomb[MAXBOMBS];
        for (a = 0; a < MAXBOMBS; a++) {
            bombs[a] = new Bomb(roadStartPos, colMap);
            bombs[a].addCollisionListener(new BombListener(colMap));
            bombs[a].addToWorld(world);
        }
        // TODO Manage maxflares
        flaresL = new CarFlare[MAXFLARES];
        // Left and right flare pools have the same length as cars; flaresManager pairs flaresL[a]
        // and flaresR[a] with cars[a].
        for (a = 0; a < MAXFLARES; a++) {
            flaresL[a] = new CarFlare();
            flaresL[a].addToWorld(world);
        }
        flaresR = new CarFlare[MAXFLARES];
        for (a = 0; a < MAXFLARES; a++) {
            flaresR[a] = new CarFlare();
            flaresR[a].addToWorld(world);
        }

        // Border pairs sit at x -400 and x +400 beside each road segment, 800 apart in z, matching
        // the road spacing below.
        borders = new Border[MAXBORDERS];
        bordersR = new Border[MAXBORDERS];
        SimpleVector roadPos = new SimpleVector(roadStartPos);
        for (a = 0; a < MAXBORDERS; a++) {
            borders[a] = new Border();
            roadPos.x = -400;
            borders[a].setOrigin(roadPos);
            borders[a].addToWorld(world);
            bordersR[a] = new Border();
            roadPos.x = 400;
            bordersR[a].setOrigin(roadPos);
            bordersR[a].addToWorld(world);
            // One roadPos vector is reused; setOrigin is called before each change, so each border
            // takes the position it had at that moment.
            roadPos.z = roadPos.z + 800f;
        }

        // Five segments start at z 0, 800, 1600, 2400 and 3200 from roadStartPos.
        roads = new RoadSegment[MAXROADS];
        roadPos = new SimpleVector(roadStartPos);
        for (a = 0; a < MAXROADS; a++) {
            roads[a] = new RoadSegment();
            roads[a].setOrigin(roadPos);
            roadPos.z = roadPos.z + 800f;
            roads[a].addToWorld(world);
        }

        Logger.log("OBJECTS MEMORY");
        // Compacts memory after all pools are built, before the first game starts.
        MemoryHelper.compact();
        // Must run last: it calls destroyEverything, which walks every pool, and it places the
        // bike and riders, which must already exist.
        newgame();
    }

    // CONSTRUCTOR

    // EXTERNAL GAME CONTROLS

    public String getHighScore() {
        // Returned as text for the menu; it only rises inside newgame, when the finished run's
        // SCORE beats it.
        return Integer.toString(HIGHSCORE);
    }

    public void setSoundSupport(boolean support) {
        SOUNDSUPPORT = support;
    }

    public void setVibraSupport(boolean support) {
        VIBRASUPPORT = support;
    }

    public void setEffectsSupport(boolean effectsMode) {
        EFFECTSMODE = effectsMode;
    }

    public void onPause() {
        stopMusic();
        stopApacheSound();
    }

    public void stopMusic() {
        if (musicManager.isPlaying()) {
            musicManager.stop();
        }
    }

    /**
     * Fills eight of the nine SOUNDBANK slots with SoundPool ids, one for each sound constant;
     * SoundPool.load works asynchronously, so a sound may be silent if played right after
     * start-up.
     */
    private void preloadSoundBank() {
        SOUNDBANK = new int[SOUNDBANKSIZE];
        SOUNDBANK[EXPLOSIONSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.boom, 0);
        SOUNDBANK[ROCKETSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.rocketlauncher, 0);
        SOUNDBANK[CRATESOUND] = soundManager.load(HelloWorld.getContext(), R.raw.pickup, 0);
        SOUNDBANK[NOBULLETSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.nobullets, 0);
        SOUNDBANK[CRASHSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.crashsound, 0);
        SOUNDBANK[APACHESOUND] = soundManager.load(HelloWorld.getContext(), R.raw.apachesound, 0);
        SOUNDBANK[SLOTSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.slot, 0);
        SOUNDBANK[ROLLSOUND] = soundManager.load(HelloWorld.getContext(), R.raw.roll, 0);
    }

    // EXTERNAL GAME CONTROLS

    // GAME SETTINGS
    public boolean getSoundSupport() {
        return SOUNDSUPPORT;
    }


    // GAME SETTINGS

    // GAME WORKERS

    private void checkBorders() {
        // Each frame the bike spends past x ±330 costs one LIFE; the visible borders stand further
        // out at ±400.
        SimpleVector ppos = bike.getTransformedCenter();
        if (ppos.x < -330f) {
            bike.LIFE--;
        } else if (ppos.x > 330f) {
            bike.LIFE--;
        }
    }

    /**
     * Copies the score manager's per-frame total into SCORE so that newgame can compare it with
     * HIGHSCORE.
     */
    public void drawScore() {
        SCORE = scoreManager.drawFrame();
        sBoard.changeScore(Integer.toString(SCORE));
    }

    /**
     * Shows the bike's remaining rocket count on the HUD every frame.
     */
    public void drawRocketsHud() {
        rBoard.changeRockets(bike.NOWROCKETS);
    }

    // GAME WORKERS

    // GAME MECHANICS

    private void fixRoad() {
        // Road segments form a ring: segment i follows segment i-1, and segment 0 follows segment
        // 4. A segment whose center z falls below ROADOFFSET moves to 800 past its predecessor,
        // e.g. once segment 0 at z 0 drops below the threshold it goes to 3200 + 800 = 4000.
        for (int i = 0; i < MAXROADS; i++) {
            SimpleVector nPos = roads[i].getTransformedCenter();
            if (nPos.z < ROADOFFSET) {
                // Clearing the translation matrices first lets setOrigin alone set each segment's
                // place; the borders keep their own x and follow the road's new z.
                roads[i].setTranslationMatrix(new Matrix());
                borders[i].setTranslationMatrix(new Matrix());
                bordersR[i].setTranslationMatrix(new Matrix());
                int objID = 0;
                if (i == 0) {
                    objID = MAXROADS - 1;
                } else {
                    objID = i - 1;
                }
                SimpleVector rpos = roads[objID].getTransformedCenter();
                rpos.z = rpos.z + 800f;
                rpos.x = roadStartPos.x;
                rpos.y = roadStartPos.y;
                roads[i].setOrigin(rpos);
                SimpleVector oldBorderPos = borders[i].getTransformedCenter();
                rpos.x = oldBorderPos.x;
                borders[i].setOrigin(rpos);
                rpos.x = bordersR[i].getTransformedCenter().x;
                bordersR[i].setOrigin(rpos);
            }
        }
    }



    /**
     * Starts or restarts a run; the constructor calls it too, so timesPlayed is 1 before the first
     * real game.
     */
    public void newgame() {
        timesPlayed++;
        if (SCORE > HIGHSCORE) {
            HIGHSCORE = SCORE;
        }
        // Disables the pooled objects before the bike is repositioned.
        destroyEverything();
        // Bike start position: edge + bikePos
        SimpleVector bPos = bike.getTransformedCenter();
        SimpleVector bikeCreatePos = new SimpleVector();
        bikeCreatePos.x = bikePos.x;
        bikeCreatePos.y = bikePos.y;
        // The bike starts 280 ahead of the current front, not at the world origin, because edgePos
        // is never rewound.
        bikeCreatePos.z = edgePos.z + bikePos.z;
        Logger.log(Float.toString(bikeCreatePos.z));
        Logger.log(Float.toString(bPos.z));
        // Clearing the bike's translation and rotation undoes the forward travel and the spin from
        // the previous death, so the origin alone places it.
        bike.setTranslationMatrix(new Matrix());
        bike.setRotationMatrix(new Matrix());
        bike.setOrigin(bikeCreatePos);
        SimpleVector crashNewPos = bike.getTransformedCenter();
        crashNewPos.add(crashPos);
        crash.setTranslationMatrix(new Matrix());
        crash.setOrigin(crashNewPos);
        crash.setRotationMatrix(new Matrix());
        // Crash and frenty hang from the bike and bigbaby hangs from frenty; deathAnimation
        // detaches them, and the hasParent checks stop a second attachment when no death happened.
        if (!crash.hasParent(bike)) {
            crash.addParent(bike);
        }
        SimpleVector frentyNewPos = bike.getTransformedCenter();
        frentyNewPos.add(frentyPos);
        frenty.setTranslationMatrix(new Matrix());
        frenty.setOrigin(frentyNewPos);
        frenty.setRotationMatrix(new Matrix());
        if (!frenty.hasParent(bike)) {
            frenty.addParent(bike);
        }
        SimpleVector bigbabyNewPos = bike.getTransformedCenter();
        bigbabyNewPos.add(bigbabyPos);
        bigbaby.setTranslationMatrix(new Matrix());
        bigbaby.setOrigin(bigbabyNewPos);
        bigbaby.setRotationMatrix(new Matrix());
        if (!bigbaby.hasParent(frenty)) {
            bigbaby.addParent(frenty);
        }
        // Refills life and rockets and sets speed and score to 0, so SPEED ramps up again from
        // standstill.
        bike.LIFE = bike.MAXLIFE;
        bike.NOWROCKETS = bike.MAXROCKETS;
        SPEED = 0;
        SCORE = 0;
        generateBlankMap();
        setThirdViewCamera();
        scoreManager.reset();
        aim.disable();
        bike.reset();
    }

    /**
     * Places a free crater at the given x and z, at road y minus 1. The caller's vector is changed
     * in place, and nothing happens when all 4 craters are visible.
     */
    public void putCrater(SimpleVector cp) {
        AsphaltCrater crater = getFreeCrater();
        if (crater != null) {
            crater.enable();
            crater.setTranslationMatrix(new Matrix());
            cp.y = roadStartPos.y - 1;
            crater.setOrigin(cp);
        }
    }

    /**
     * Explosions are kept at y -20 or higher up: with the road at y 20, any cp.y above -20 (e.g.
     * 0) becomes -20, while -100 stays. The shake and vibration below run even when all explosions
     * are busy.
     */
    public void putExplosion(SimpleVector cp) {
        Explosion explosion = getFreeExplosion();
        if (explosion != null) {
            explosion.enable();
            explosion.setTranslationMatrix(new Matrix());
            if (cp.y > roadStartPos.y - 40f) {
                cp.y = -20F;
            }
            explosion.setOrigin(cp);
            playSound(EXPLOSIONSOUND);
        }
        CAMERASHAKINGTIMER = CAMERAMAXSHAKING;
        vibratebaby();
    }

    /**
     * Vibrates for VIBRATIME milliseconds unless vibration is switched off.
     */
    private void vibratebaby() {
        if (VIBRASUPPORT) {
            vibra.vibrate(VIBRATIME);
        }
    }

    /**
     * Plays a bank sound once at rate 0.7; when sound is off, nothing happens.
     */
    public void playSound(int soundID) {
        if (SOUNDSUPPORT) {
            soundManager.play(SOUNDBANK[soundID], SOUNDVOLUME, SOUNDVOLUME,0,0,0.7f);
        }
    }

    /**
     * Spawns a building 2000 ahead of the front, shifted 900 to the left or right of the road at
     * random.
     */
    private void putBuilding() {
        Building building = getFreeBuilding();
        if (building != null) {
            // TODO Only visibility check problem
            SimpleVector createPos = new SimpleVector(endPos);
            createPos.z = createPos.z + edgePos.z;
            Random Rnd = new Random();
            building.enable();
            building.setTranslationMatrix(new Matrix());
            building.setOrigin(createPos);
            if (Rnd.nextBoolean()) {
                building.translate(-900f, 0f, 0f);
            } else {
                building.translate(900f, 0f, 0f);
            }
        }
    }

    /**
     * Spawns a crate 2000 ahead of the front at a random x from -300 to 299, with a random
     * whole-degree yaw.
     */
    private void putCrate() {
        Crate crate = getFreeCrate();
        if (crate != null) {
            // TODO Only visibility check problem
            SimpleVector createPos = new SimpleVector(endPos);
            createPos.z = createPos.z + edgePos.z;
            Random Rnd = new Random();
            crate.enable();
            crate.setTranslationMatrix(new Matrix());
            crate.setOrigin(createPos);
            crate.translate(Rnd.nextInt(600) - 300, 0f, 0f);
            crate.rotateY((float) Math.toRadians(Rnd.nextInt(360)));
        }
    }

    /**
     * Spawns the cop 2200 ahead of the front, in the bike's current lane (same x), at COPSSPEED.
     */
    private void putCop() {
        Cop cop = getFreeCop();
        if (cop != null) {
            SimpleVector createPos = new SimpleVector(copEndPos);
            createPos.z = createPos.z + edgePos.z;
            createPos.x = bike.getTransformedCenter().x;
            cop.enable();
            cop.setTranslationMatrix(new Matrix());
            cop.setOrigin(createPos);
            cop.setSpeed(COPSSPEED);
        }
    }

    /**
     * Spawns the helicopter at x 0, 300 units up and 2 past the front, resets the propeller to the
     * same spot, and starts or resumes its looping sound.
     */
    private void putHelicopter() {
        Helicopter helic = getFreeHelicopter();
        if (helic != null) {
            SimpleVector createPos = new SimpleVector();
            createPos.y = edgePos.y + helicopterCreatePos.y;
            createPos.z = edgePos.z + 2;
            helic.enable();
            helic.setTranslationMatrix(new Matrix());
            helic.setOrigin(createPos);
            helic.setSpeed(HELICOPTERSPEED);
            propeller.setTranslationMatrix(new Matrix());
            propeller.setOrigin(createPos);
            apacheSound();
        }
    }

    /**
     * Only one helicopter exists, so at most one can be active at any time.
     */
    private Helicopter getFreeHelicopter() {
        return (helicopter.getVisibility() == false) ? helicopter : null;
    }

    /**
     * Compares only x and y cells, not z; the cast truncates toward zero, so cell 0 covers the
     * open range -6 to 6, e.g. x -5 and x 5 both give cell 0.
     */
    private boolean checkAvailablePlace(SimpleVector checkPlace) {
        int xCell = (int) checkPlace.x / CHECKSIZE;
        int yCell = (int) checkPlace.y / CHECKSIZE;
        for (int a = 0; a < MAXCARS; a++) {
            Car checkCar = cars[a];
            if (checkCar.getVisibility()) {
                SimpleVector anotherCarPos = checkCar.getTransformedCenter();
                int carxCell = (int) anotherCarPos.x / CHECKSIZE;
                int caryCell = (int) anotherCarPos.y / CHECKSIZE;
                if (xCell == carxCell && yCell == caryCell) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Tries up to 40 random x values from -300 to 299 and uses the first one whose cell is free;
     * if all 40 collide, the car stays unused this frame.
     */
    private void putCar() {
        Car ccar = getFreeCar();
        if (ccar != null) {
            // TODO Only visibility check problem
            SimpleVector createPos = new SimpleVector(endPos);
            createPos.z = createPos.z + edgePos.z;
            Random Rnd = new Random();
            for (int kk = 0; kk < 40; kk++) {
                createPos.x = Rnd.nextInt(600) - 300;
                if (checkAvailablePlace(createPos)) {
                    ccar.enable();
                    ccar.setRotationMatrix(new Matrix());
                    ccar.setTranslationMatrix(new Matrix());
                    ccar.setOrigin(createPos);
                    // The two 180-degree turns mean a car with x > 0 ends at its original heading
                    // (360 degrees), while a car at x ≤ 0 ends turned 180 degrees.
                    if (createPos.x > 0f) {
                        ccar.rotateY((float) Math.toRadians(180f));
                    }
                    ccar.setSpeed(CARSPEED);
                    ccar.rotateY((float) Math.toRadians(180f));
                    break;
                } else {
                    continue;
                }
            }

        }
    }

    /**
     * Launches from the bike's nose at ROCKETSPEED; a rocket is used up only when one of the 4
     * slots is free, and each launch adds 4 frames of camera shake.
     */
    private void putRocket() {
        Rocket rocket = getFreeRocket();
        if (rocket != null) {
            SimpleVector rocketNewPos = bike.getTransformedCenter();
            rocketNewPos.add(rocketPos);
            rocket.enable();
            rocket.setTranslationMatrix(new Matrix());
            rocket.setOrigin(rocketNewPos);
            rocket.setSpeed(ROCKETSPEED);
            bike.NOWROCKETS--;
            playSound(ROCKETSOUND);
            CAMERASHAKINGTIMER = CAMERASHAKINGTIMER + 4;
        }

    }

    /**
     * Returns the first invisible cop, or null when all MAXCOPS are visible; the following getFree
     * methods use the same first-invisible rule for their pools.
     */
    private Cop getFreeCop() {
        Cop cop = null;
        for (int i = 0; i < MAXCOPS; i++) {
            if (cops[i].getVisibility() == false) {
                cop = cops[i];
                break;
            }
        }
        return cop;
    }

    private Building getFreeBuilding() {
        Building building = null;
        for (int i = 0; i < MAXBUILDINGS; i++) {
            if (buildings[i].getVisibility() == false) {
                building = buildings[i];
                break;
            }
        }
        return building;
    }

    private Crate getFreeCrate() {
        Crate crate = null;
        for (int i = 0; i < MAXCRATES; i++) {
            if (crates[i].getVisibility() == false) {
                crate = crates[i];
                break;
            }
        }
        return crate;
    }

    private Explosion getFreeExplosion() {
        Explosion explosion = null;
        for (int i = 0; i < MAXEXPLOSIONS; i++) {
            if (explosions[i].getVisibility() == false) {
                explosion = explosions[i];
                break;
            }
        }
        return explosion;
    }

    private AsphaltCrater getFreeCrater() {
        AsphaltCrater crater = null;
        for (int i = 0; i < MAXCRATERS; i++) {
            if (craters[i].getVisibility() == false) {
                crater = craters[i];
                break;
            }
        }
        return crater;
    }

    private CarShadow getFreeShadow() {
        CarShadow shadow = null;
        for (int i = 0; i < MAXSHADOWS; i++) {
            if (carshadow[i].getVisibility() == false) {
                shadow = carshadow[i];
                break;
            }
        }
        return shadow;
    }

    private Car getFreeCar() {
        Car car = null;
        for (int i = 0; i < MAXCARS; i++) {
            if (cars[i].getVisibility() == false) {
                car = cars[i];
                break;
            }
        }
        return car;
    }

    private Rocket getFreeRocket() {
        Rocket rocket = null;
        for (int i = 0; i < MAXROCKETS; i++) {
            if (rockets[i].getVisibility() == false) {
                rocket = rockets[i];
                break;
            }
        }
        return rocket;
    }

    // GAME MECHANICS

    // LEVEL STUFF

    private void generateBlankMap() {

    }

    /**
     * Calls disable on each pooled object except explosions, tails, roads and borders, and pauses
     * the helicopter loop sound.
     */
    private void destroyEverything() {
        int a = 0;
        for (a = 0; a < MAXFLARES; a++) {
            flaresL[a].disable();
            flaresR[a].disable();
        }
        for (a = 0; a < MAXSHADOWS; a++) {
            carshadow[a].disable();
        }
        for (a = 0; a < MAXBUILDINGS; a++) {
            buildings[a].disable();
        }
        for (a = 0; a < MAXCARS; a++) {
            cars[a].disable();
        }
        for (a = 0; a < MAXCOPS; a++) {
            cops[a].disable();
        }
        for (a = 0; a < MAXCRATES; a++) {
            crates[a].disable();
        }
        for (a = 0; a < MAXROCKETS; a++) {
            rockets[a].disable();
        }
        for (a = 0; a < MAXBOMBS; a++) {
            bombs[a].disable();
        }
        for (a = 0; a < MAXCRATERS; a++) {
            craters[a].disable();
        }
        helicopter.disable();
        stopApacheSound();
    }

    /**
     * Returns the camera to the library's default view width at once; the gradual return is
     * checkFov's job.
     */
    public void resetFov() {
        camera.setFOVtoDefault();
    }

    /**
     * Narrows the view by 0.02 per call until it is no longer above 1; checkFov widens it by 0.02
     * each in-game frame while it is below the captured default.
     */
    public void aimFov() {
        if (camera.getFOV() > CAMERAAIMFOV) {
            camera.decreaseFOV(0.02f);
        }
    }

    public boolean getAimVisibility() {
        return aim.getVisibility();
    }

    /**
     * Toggles the aim overlay and logs its state before and after.
     */
    public void setAim() {
        Logger.log("Aim visibility " + aim.getVisibility());
        if (aim.getVisibility()) {
            aim.disable();
            Logger.log("Aim disabled");
        } else {
            aim.enable();
            Logger.log("Aim enabled");
        }
    }

    // LEVEL STUFF
    private void setThirdViewCamera() {
        // Puts the camera at the bike's x and y, at the front's z, then moves it CAMERAUP units
        // with camera mode 4.
        SimpleVector bikeP = bike.getTransformedCenter();
        SimpleVector bikeCreatePos = new SimpleVector();
        bikeCreatePos.x = bikeP.x;
        bikeCreatePos.y = bikeP.y;
        bikeCreatePos.z = edgePos.z + bikePos.z;
        camera.setPosition(bikeCreatePos.x, bikeCreatePos.y, edgePos.z);
        camera.moveCamera(4, CAMERAUP);
    }

    /**
     * Switching back to third person moves the camera at once; switching to first person takes
     * effect at the next setCamera.
     */
    public void changeView() {
        if (CAMERAFPSVIEW) {
            CAMERAFPSVIEW = false;
            setThirdViewCamera();
        } else {
            CAMERAFPSVIEW = true;
        }
    }

    /**
     * Only x and y are set here each frame; z advances through moveCamera in moveEverything.
     */
    private void setCamera() {
        if (CAMERAFPSVIEW == false) {
            if (!bike.getVisibility()) {
                bike.setVisibility(true);
            }
            SimpleVector oldCameraPos = camera.getPosition();
            // Moving camera only X,Y
            SimpleVector bPos = bike.getTransformedCenter();
            oldCameraPos.x = bPos.x;
            oldCameraPos.y = bPos.y - CAMERAUP;
            camera.setPosition(oldCameraPos);
        } else {
            // TODO 3RD person camera + translation of cockpit
            // Move camera position to pilot view
            SimpleVector cameraPos = bike.getTransformedCenter();
            cameraPos.y = cameraPos.y + fpsCamera.y;
            // TODO incapsulate it totally
            if (bike.getVisibility()) {
                bike.setVisibility(false);
            }
            camera.setPosition(cameraPos);
        }

        // Offsets are 0 to timer-1 and positive only, and the base position is reset from the bike
        // on the next frame, so shakes do not add up; the guard keeps nextInt from getting 0.
        if (CAMERASHAKINGTIMER > 0) {
            Random rnd = new Random();
            SimpleVector shakingPos = camera.getPosition();
            shakingPos.x = shakingPos.x + rnd.nextInt(CAMERASHAKINGTIMER);
            shakingPos.y = shakingPos.y + rnd.nextInt(CAMERASHAKINGTIMER);
            camera.setPosition(shakingPos);
            CAMERASHAKINGTIMER--;
        }
    }

    /**
     * Each test succeeds when nextInt(n) returns 4, a 1 in n chance per frame: crates 1/40, cars
     * 1/8 (1/40 while the cop is visible), helicopter 1/400, cop 1/400, buildings 1/40.
     */
    private void generateEnc() {
        Random Rnd = new Random();
        if (Rnd.nextInt(40) == 4) {
            putCrate();
        }
        int CARGENERATOR = MAXCARGENERATOR;
        if (cops[0].getVisibility()) {
            CARGENERATOR = COPCARGENERATOR;
        }
        if (Rnd.nextInt(CARGENERATOR) == 4) {
            putCar();
        }
        if (Rnd.nextInt(HELICOPTERGENERATOR) == 4) {
            putHelicopter();
        }
        if (Rnd.nextInt(400) == 4) {
            putCop();
        }
        if (Rnd.nextInt(40) == 4) {
            putBuilding();
        }
    }

    /**
     * Most pools are disabled when behind the front or more than 2201 past it; the helicopter and
     * rockets are checked only for the far limit.
     */
    private void deleteOut() {
        SimpleVector deletedFarVec = new SimpleVector();
        deletedFarVec.z = edgePos.z + copEndPos.z + 1f;
        if (helicopter.getVisibility()) {
            SimpleVector helicpos = helicopter.getTransformedCenter();
            if (helicpos.z > deletedFarVec.z) {
                helicopter.disable();
                stopApacheSound();
            }
        }
        int a = 0;
        for (a = 0; a < MAXBUILDINGS; a++) {
            if (buildings[a].getVisibility()) {
                SimpleVector buildingPos = buildings[a].getTransformedCenter();
                if (buildingPos.z < edgePos.z) {
                    buildings[a].disable();
                }
                if (buildingPos.z > deletedFarVec.z) {
                    buildings[a].disable();
                }
            }
        }
        for (a = 0; a < MAXCRATERS; a++) {
            if (craters[a].getVisibility()) {
                SimpleVector craterPos = craters[a].getTransformedCenter();
                if (craterPos.z < edgePos.z) {
                    craters[a].disable();
                }
                if (craterPos.z > deletedFarVec.z) {
                    craters[a].disable();
                }
            }
        }
        for (a = 0; a < MAXBOMBS; a++) {
            if (bombs[a].getVisibility()) {
                SimpleVector bombPos = bombs[a].getTransformedCenter();
                if (bombPos.z < edgePos.z) {
                    bombs[a].disable();
                }
                if (bombPos.z > deletedFarVec.z) {
                    bombs[a].disable();
                }
            }
        }
        for (a = 0; a < MAXCRATES; a++) {
            if (crates[a].getVisibility()) {
                SimpleVector cratePos = crates[a].getTransformedCenter();
                if (cratePos.z < edgePos.z) {
                    crates[a].disable();
                }
                if (cratePos.z > deletedFarVec.z) {
                    crates[a].disable();
                }
            }
        }
        for (a = 0; a < MAXCOPS; a++) {
            if (cops[a].getVisibility()) {
                SimpleVector copPos = cops[a].getTransformedCenter();
                if (copPos.z < edgePos.z) {
                    cops[a].disable();
                }
                if (copPos.z > deletedFarVec.z) {
                    cops[a].disable();
                }
            }
        }
        for (a = 0; a < MAXCARS; a++) {
            if (cars[a].getVisibility()) {
                SimpleVector carPos = cars[a].getTransformedCenter();
                if (carPos.z < edgePos.z) {
                    cars[a].disable();
                }
                if (carPos.z > deletedFarVec.z) {
                    cars[a].disable();
                }
            }
        }
        for (a = 0; a < MAXROCKETS; a++) {
            if (rockets[a].getVisibility()) {
                SimpleVector rocketPos = rockets[a].getTransformedCenter();
                if (rocketPos.z > deletedFarVec.z) {
                    rockets[a].disable();
                }
            }
        }
    }

    /**
     * The front, road threshold, bike and camera advance only while the bike has life, so after a
     * crash the world stops scrolling while hazards keep moving.
     */
    private void moveEverything() {
        if (bike.LIFE > 0) {
            ROADOFFSET = ROADOFFSET + SPEED;
            edgePos.z = edgePos.z + SPEED;
            bike.setSpeed(SPEED);
            bike.moveForward();
            camera.moveCamera(1, SPEED);
        }
        // Helicopter moving section
        if (helicopter.getVisibility()) {
            SimpleVector helicpos = helicopter.getTransformedCenter();
            // With SPEED 36 the helicopter flies at double speed until it is within edgePos.z +
            // 880 - 72; then it matches the bike while it still has bombs, and speeds up again
            // once they are gone.
            if (helicpos.z < edgePos.z + helicopterCreatePos.z - SPEED * 2) {
                helicopter.setSpeed(SPEED * 2);
            } else if (helicopter.getBombs() > 0) {
                helicopter.setSpeed(SPEED);
            } else {
                helicopter.setSpeed(SPEED * 2);
            }
            helicopter.moveForward();
            manageBombs();
        }

        // During a stunt the sideways tilt is ignored and the forward tilt drives the stunt motion
        // instead.
        if (NOWSTUNT == FIRSTSTUNT) {
            bike.dev(new SimpleVector(bikeXdev, 0, 0));
        } else {
            bike.devStunt(bikeZdev);
        }

        int a = 0;
        for (a = 0; a < MAXCARS; a++) {
            if (cars[a].getVisibility()) {
                // Every car gets the cop's position while the cop is visible, otherwise null.
                if (cops[0].getVisibility()) {
                    cars[a].moveForward(cops[0].getTransformedCenter());
                } else {
                    cars[a].moveForward(null);
                }
            }
        }
        for (a = 0; a < MAXBOMBS; a++) {
            if (bombs[a].getVisibility()) {
                bombs[a].moveForward();
            }
        }
        for (a = 0; a < MAXCOPS; a++) {
            if (cops[a].getVisibility()) {
                cops[a].moveForward();
            }
        }
        for (a = 0; a < MAXROCKETS; a++) {
            if (rockets[a].getVisibility()) {
                rockets[a].moveForward();
            }
        }

    }

    /**
     * minusBomb runs even if putBomb found no free bomb slot, so the helicopter's count drops
     * either way.
     */
    private void manageBombs() {
        Random Rnd = new Random();
        if (Rnd.nextInt(BOMBGENERATOR) == 4 && helicopter.getBombs() > 0) {
            putBomb();
            helicopter.minusBomb();
        }
    }

    /**
     * Drops a bomb from the helicopter's current center, resetting its translation first.
     */
    private void putBomb() {
        Logger.log("Create bomb!");
        Bomb bomb = getFreeBomb();
        if (bomb != null) {
            bomb.enable();
            bomb.setTranslationMatrix(new Matrix());
            bomb.setOrigin(helicopter.getTransformedCenter());
        }
    }

    /**
     * Returns the first invisible bomb of the 10, or null.
     */
    private Bomb getFreeBomb() {
        Bomb bomb = null;
        int a;
        for (a = 0; a < MAXBOMBS; a++) {
            if (!bombs[a].getVisibility()) {
                bomb = bombs[a];
                break;
            }
        }
        return bomb;
    }

    /**
     * Pauses the looping stream rather than stopping it, so apacheSound can resume the same stream
     * id later; -1 means it was never started.
     */
    public void stopApacheSound() {
        if (APACHESOUNDID != -1 ) {
            soundManager.pause(APACHESOUNDID);
        }
    }

    /**
     * The first call plays the helicopter sound with loop -1 (endless) and keeps the stream id;
     * later calls resume that stream, and only while the helicopter is visible.
     */
    private void apacheSound() {
        if (SOUNDSUPPORT) {
            if (helicopter.getVisibility()) {
                if (APACHESOUNDID == -1) {
                    APACHESOUNDID = soundManager.play(SOUNDBANK[APACHESOUND], SOUNDVOLUME, SOUNDVOLUME,0,-1,0.7f);
                } else {
                    soundManager.resume(APACHESOUNDID);
                }
            }
        }
    }

    /**
     * Runs after checkReload in each frame, so after a shot the next one is possible 30 frames
     * later; a press during reload is dropped.
     */
    private void inputWorker() {
        if (bikeFire) {
            if (RELOAD == 0) {
                // Put rocket
                if (bike.NOWROCKETS > 0) {
                    putRocket();
                    RELOAD = MAXRELOAD;
                } else {
                    playSound(NOBULLETSOUND);
                }

            }
            bikeFire = false;
        }
    }

    /**
     * Only the first press records originZ; repeat calls while held keep the original reference.
     */
    public void stuntButtonPress(float sz) {
        if (!stuntButton) {
            originZ = sz;
            stuntButton = true;
        }
    }

    public void fireButton() {
        bikeFire = true;
    }

    /**
     * Stores the latest tilt; the values are read in the next in-game frame.
     */
    public void pInput(float x, float z) {
        bikeXdev = x;
        bikeZdev = z;
    }

    /**
     * Order matters: moving comes before the border and road checks, and deleteOut runs after
     * spawns and moves. After death, deathAnimation runs first and may call newgame, and the frame
     * then continues with moveEverything on the fresh run.
     */
    private void ingameLoop() {
        if (SPEED < MAXSPEED) {
            SPEED++;
        }
        manageStuntButton();
        if (bike.LIFE > 0) {
            moveEverything();
            animateEverything();
            checkBorders();
            fixRoad();
            generateEnc();
            setCamera();
            // REAL-TIME GAME CONTROLER MODULES
            stuntManager();
        } else {
            deathAnimation();
            moveEverything();
            animateEverything();
        }
        deleteOut();
        // STEP MODULES
        checkReload();
        inputWorker();
        checkGameOver();
        // HUD MANAGERS
        drawRocketsHud();
        drawScore();
        // GRAPHIC EFFECTS
        if (EFFECTSMODE) {
            shadowManager();
            flaresManager();
            tailsManager();
        }
        // TIMERS AND ANOTHER
        sManager();
        checkFov();
    }

    /**
     * Entry point for each frame; only one of the two loops runs per call.
     */
    public void gameloop() {
        if (GAMESTATE == INGAMESTATE) {
            ingameLoop();
        } else {
            menuLoop();
        }
    }

    /**
     * Leaving the game opens menu 0, releases stunt and aim, and pauses music and the helicopter
     * sound; entering resumes only the helicopter sound, since sManager restarts music.
     */
    public void switchGameState() {
        if (GAMESTATE == INGAMESTATE) {
            GAMESTATE = MENUSTATE;
            loadIngameMenu();
            onPause();
        } else {
            GAMESTATE = INGAMESTATE;
            onResume();
        }
        Logger.log("Game state switched " + GAMESTATE);
    }

    /**
     * When not stunting with the aim shown, it hides the aim and sets the fire flag, which
     * inputWorker acts on in the next in-game frame.
     */
    private void resetButtons() {
        if (!getStunt()) {
            if (getAimVisibility()) {
                setAim();
                fireButton();
            }
        }
        stuntButtonRelease();
    }

    private void loadIngameMenu() {
        menuMaster.load(0);
        resetButtons();
    }

    /**
     * Music is checked here too; sManager's state check keeps it silent in the menu.
     */
    private void menuLoop() {
        sManager();
        menuMaster.menuLoop();
    }

    private void sManager() {
        if (MUSICSUPPORT) {
            // Music only starts in the in-game state. A new player replaces the released previous
            // one whenever its track is not playing, so the track restarts after it ends. This also
            // runs from the menu loop, where the state check keeps it silent.
            if (!musicManager.isPlaying() && getGameState() == INGAMESTATE) {
                musicManager.release();
                musicManager = MediaPlayer.create(HelloWorld.getContext(), R.raw.music);
                musicManager.start();
                musicManager.setVolume(0.2f, 0.2f);
            }
        } else {
            // When music is off, stopMusic runs every frame but stops the player only if it is
            // playing.
            stopMusic();
        }
    }

    /**
     * Lays one trail piece at each visible rocket's center per frame, taking pieces from the
     * shared pool of 60.
     */
    private void tailsManager() {
        int a = 0;
        for (a = 0; a < MAXROCKETS; a++) {
            if (rockets[a].getVisibility()) {
                Tail tail = getFreeTail();
                if (tail != null) {
                    tail.enable();
                    tail.setTranslationMatrix(new Matrix());
                    tail.setOrigin(rockets[a].getTransformedCenter());
                }
            }
        }
    }

    /**
     * Returns the first invisible tail, or null when all are visible.
     */
    private Tail getFreeTail() {
        Tail tail = null;
        int a = 0;
        for (a = 0; a < MAXTAIL; a++) {
            if (!tails[a].getVisibility()) {
                tail = tails[a];
                break;
            }
        }
        return tail;
    }

    /**
     * Each visible car gets two flares, pushed SIZE units along its z axis and then 10 units to
     * each side; if that puts them at a higher z than the car, both are hidden this frame.
     */
    private void flaresManager() {
        SimpleVector lfPos = new SimpleVector (-10f, 0f, 0f);
        SimpleVector rfPos = new SimpleVector (10f,0f,0f);
        int a = 0;
        for (a = 0; a < MAXCARS; a++) {
            if (cars[a].getVisibility()) {
                float s = cars[a].SIZE;
                CarFlare flareL = flaresL[a];
                CarFlare flareR = flaresR[a];
                if (!flareL.getVisibility()) {
                    flareL.enable();
                }
                if (!flareR.getVisibility()) {
                    flareR.enable();
                }
                SimpleVector zPos = cars[a].getZAxis();
                zPos.scalarMul(s);
                flareL.setTranslationMatrix(new Matrix());
                flareR.setTranslationMatrix(new Matrix());
                flareL.setOrigin(cars[a].getTransformedCenter());
                flareR.setOrigin(cars[a].getTransformedCenter());
                flareL.translate(zPos);
                flareR.translate(zPos);
                flareL.translate(lfPos);
                flareR.translate(rfPos);
                if (flareL.getTransformedCenter().z > cars[a].getTransformedCenter().z) {
                    flareL.disable();
                    flareR.disable();
                }
                SimpleVector camPos = camera.getPosition();
                SimpleVector flarePos = flareL.getTransformedCenter();
                // Scale flares with distance from the camera
                float scaleFactor = camPos.calcSub(flarePos).length() / 200f ;
                flareL.setScale(scaleFactor);
                flareR.setScale(scaleFactor);
            } else {
                if (flaresL[a].getVisibility()) {
                    flaresL[a].disable();
                    flaresR[a].disable();
                }
            }
        }
    }

    /**
     * Shadows track car slots one to one, placed 4 units lower on screen (+y) than the car's
     * center and hidden when their car is hidden.
     */
    private void shadowManager() {
        int a = 0;
        for (a = 0; a < MAXCARS; a++) {
            Car car = cars[a];

            if (car.getVisibility()) {
                if (!carshadow[a].getVisibility()) {
                    carshadow[a].enable();
                }
                carshadow[a].setTranslationMatrix(new Matrix());
                carshadow[a].setOrigin(cars[a].getTransformedCenter());
                carshadow[a].translate(0f,4f,0f);
            } else if (carshadow[a].getVisibility()) {
                carshadow[a].disable();
            }
        }
    }

    /**
     * Swaps the HUD button's texture every frame to match the stunt button state.
     */
    private void manageStuntButton() {
        if (stuntButton) {
            stuntHB.setTexture("stuntenabled.png");
        } else {
            stuntHB.setTexture("stuntdisabled.png");
        }
    }

    public boolean getStunt() {
        return stuntButton;
    }

    /**
     * Widens the view by 0.02 per frame until it reaches the width captured at construction.
     */
    private void checkFov() {
        if (camera.getFOV() < CAMERADEFAULTFOV) {
            camera.increaseFOV(0.02f);
        }
    }

    /**
     * A forward tilt more than 0.5 from originZ picks a stunt and adds a score event every frame
     * it is held, e.g. originZ 0.2 and bikeZdev -0.4 gives SECONDSTUNT.
     */
    private void stuntManager() {
        if (stuntButton) {
            Logger.log(Float.toString(bikeZdev));
            Logger.log(Integer.toString(NOWSTUNT));
            if (bikeZdev < originZ - 0.5) {
                NOWSTUNT = SECONDSTUNT;
                scoreManager.add(new ScoreEvent(NOWSTUNT));
            } else if (bikeZdev > originZ + 0.5) {
                NOWSTUNT = THIRDSTUNT;
                scoreManager.add(new ScoreEvent(NOWSTUNT));
            } else {
                NOWSTUNT = FIRSTSTUNT;
            }
        }

    }

    /**
     * Counts the reload down by one per frame, stopping at 0.
     */
    private void checkReload() {
        if (RELOAD > 0) {
            RELOAD--;
        }
    }

    /**
     * Advances tail and explosion animations and spins the propeller; this runs whether or not the
     * bike is alive.
     */
    private void animateEverything() {
        int a = 0;

        for (a = 0; a < MAXTAIL; a++) {
            if (tails[a].getVisibility()) {
                tails[a].drawFrame();
            }
        }
        for (a = 0; a < MAXEXPLOSIONS; a++) {
            if (explosions[a].getVisibility()) {
                explosions[a].changeFrame();
            }
        }
        propeller.rotateY(2f);
    }

    /**
     * The first call after death detaches each rider once and gives it a random yaw of -45 to 44
     * degrees, speed and fall rate, playing the crash sound once. Later calls only animate. The
     * local crashPos hides the static field of the same name.
     */
    private void deathAnimation() {
        Random rnd = new Random();
        if (crash.hasParent(bike)) {
            playSound(CRASHSOUND);
            crash.removeParent(bike);
            crash.setTranslationMatrix(new Matrix());
            crash.setOrigin(bike.getTransformedCenter());
            crash.rotateY((float) Math.toRadians(rnd.nextInt(90) - 45));
            crash.setSpeed(rnd.nextInt(15) + 15);
            crash.setFallGrav(rnd.nextInt(20) + 10);
            vibratebaby();
        }
        if (bigbaby.hasParent(frenty)) {
            bigbaby.removeParent(frenty);
            bigbaby.setTranslationMatrix(new Matrix());
            bigbaby.setOrigin(bike.getTransformedCenter());
            bigbaby.rotateY((float) Math.toRadians(rnd.nextInt(90) - 45));
            bigbaby.setSpeed(rnd.nextInt(15) + 30);
            bigbaby.setFallGrav(rnd.nextInt(20) + 10);
        }
        if (frenty.hasParent(bike)) {
            frenty.removeParent(bike);
            frenty.setTranslationMatrix(new Matrix());
            frenty.setOrigin(bike.getTransformedCenter());
            frenty.rotateY((float) Math.toRadians(rnd.nextInt(90) - 45));
            frenty.setSpeed(rnd.nextInt(15) + 30);
            frenty.setFallGrav(rnd.nextInt(20) + 10);
        }
        crash.flyAround();
        frenty.flyAround();
        bigbaby.flyAround();
        bike.moveBackward();
        bike.setSpeed(20f);
        bike.rotateY(0.1f);
        bike.rotateZ(0.1f);
        SimpleVector crashPos = crash.getTransformedCenter();

        // The run restarts once the crash object is more than 2000 / 3 ≈ 666.7 past the camera's
        // z.
        if (crashPos.z > camera.getPosition().z + endPos.z / 3) {
            newgame();
        }
    }
    private void checkGameOver() {
    }

    // GAME MECHANICS

    public void stuntButtonRelease() {
        // Releasing the button also clears the stunt, so steering comes back on the next frame.
        stuntButton = false;
        NOWSTUNT = FIRSTSTUNT;
    }

    /**
     * Resumes the helicopter loop only in the in-game state, and apacheSound then needs the
     * helicopter to be visible.
     */
    public void onResume() {
        if (getGameState() == INGAMESTATE) {
            apacheSound();
        }
    }

    // EXTERNAL GAME CONTROLS

    // STUFF

    public void setMusicSupport(boolean support) {
        // Read by sManager every frame, so music starts or stops within one frame of a change.
        MUSICSUPPORT = support;
    }

    // STUFF

    // MENU UTILS

    public int getGameState() {
        // Compared against the private INGAMESTATE value (0); any other value means the menu.
        return GAMESTATE;
    }

    /**
     * Passes touch rotation and presses straight to the menu controller.
     */
    public void rotateMenu(float touchTurn) {
        menuMaster.setXdev(touchTurn);
    }

    public void pressButton(float xpos, float ypos, float mouseTimeout) {
        menuMaster.pressButton(xpos, ypos, mouseTimeout);
    }

    // MENU UTILS

    // MINIGAME MODE

    public void rollSlot() {
        // nextInt(778) returns 0 to 777 and only 777 wins, a 1 in 778 chance; the rolled number
        // replaces the score text on the board.
        Random Rnd = new Random();
        int rollNum = Rnd.nextInt(778);
        if (rollNum == 777) {
            Logger.log("YOU WIN");
            playSound(SLOTSOUND);
            scoreManager.setScore(100000);
        } else {
            playSound(ROLLSOUND);
        }
        sBoard.changeScore(Integer.toString(rollNum));
        Logger.log("roll");
    }

    // MINIGAME MODE

    public int getTimesPlayed() {
        // Counts newgame calls, including the one the constructor makes, until reset.
        return timesPlayed;
    }

    public void resetTimesPlayed() {
        timesPlayed = 0;
    }
}
