/*
 * Runs a 3D menu. The constructor fixes the camera position, places an invisible picker object at
 * the same point and loads one menu model whose collisions go to a MenuListener. pressButton casts
 * a ray from the picker toward the touched screen point. A hit makes the listener call
 * buttonRelease with the polygon ID, which is mapped to a menu ID and passed to HelloWorld if the
 * press was short. menuLoop spins the menu by menuXdev, which friction pulls back to zero.
 */
package com.threed.jpct.example;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import mad.racer.free.R;

public class MenuMaster {

	/**
	 * The camera and the picker share this position, so picking rays start where the camera is.
	 */
	private static SimpleVector DEFAULTCAMERAPOSITION = new SimpleVector(0,0,-16);
	private static SimpleVector DEFAULTMENUPOS = new SimpleVector(0,0,0);
	/**
	 * Each menuLoop call moves menuXdev 0.01 toward zero and zeroes it once it is within ±0.01. A
	 * spin of 0.05 stops after about five calls.
	 */
	private static float FRICTION = 0.01f;
	private static float BORDER = 0.01f;
	
	/**
	 * Indexed by polygon ID with two consecutive IDs per button, so only IDs 0 to 13 have entries.
	 */
	private static int[] adaptIngameTable = new int[] {
		R.id.credits, R.id.credits, 
		R.id.showScore, R.id.showScore, 
		R.id.newGame, R.id.newGame, 
		R.id.options, R.id.options, 
		R.id.quit, R.id.quit, 
		R.id.resumeGame, R.id.resumeGame, 
		R.id.switch_camera, R.id.switch_camera};
	
	private HelloWorld helloWorld = null;
	private GameMaster gameMaster = null;
	private FrameBuffer fb = null;
	private float mouseTimeout = 0;
	/**
	 * A release counts as a click only if the press time handed to pressButton is at most this
	 * value.
	 */
	private float mouseThreshold = 10; 
	
	private Object3D picker = null;
	
	private int MAXPLATES = 3;
	private int MAXMENUS = 1; //number of preloaded menus
	private World world = null;
	private Object3D[] menuPreloaded = null;
	private Object3D menu = null;
	private Camera camera = null;
	private int menuType = 0;
	private float menuXdev = 0;
	
	public MenuMaster(World nowWorld, FrameBuffer fb, HelloWorld helloWorld, GameMaster gameMaster) {
		this.helloWorld = helloWorld;
		this.gameMaster = gameMaster;
		world = nowWorld;
		this.fb = fb;
		
		//setup camera
		camera = world.getCamera();
		camera.setPosition(DEFAULTCAMERAPOSITION);
		
		//create picking object
		picker = Object3D.createDummyObj();
		
		picker.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		//we set the origin of the collision detection object to match the cameras...
		picker.setOrigin(DEFAULTCAMERAPOSITION);

		world.addObject(picker);
		
		menuPreloaded = new Object3D[MAXMENUS];
		menuPreloaded[0] = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(R.raw.ingamec));
		menuPreloaded[0].setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		menuPreloaded[0].addCollisionListener(new MenuListener(this));
		world.addObject(menuPreloaded[0]);
		
		load(0); // 0 for start menu
	}
	
	/**
	 * typeOfMenu must be below MAXMENUS, so 0 is the only valid value here.
	 */
	public void load(int typeOfMenu) {
		menuType = typeOfMenu;
		menu = menuPreloaded[menuType];
		allInvisible();		
	}
	
	private void allInvisible() {
		for(int i=0; i<MAXMENUS; i++) { //make all invisible
			menuPreloaded[i].setVisibility(false);
		}
		menu.setVisibility(true);
		menu.setTransparency(100);
		menu.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS+Object3D.COLLISION_CHECK_SELF);
		menu.clearRotation();
		menuXdev=0;
	}
	
	public void setXdev(float xdev) {
		menuXdev=xdev;
		Logger.log("Speed: "+menuXdev);
		// A spin of 2 or more also starts the slot roll.
		if(menuXdev>=2) gameMaster.rollSlot();
	}
	
	public void menuLoop() {
		managePos();
	}
	
	private void managePos() {
		if(menu!=null) {
			if(menuXdev>BORDER) {
				menuXdev-=FRICTION;
			} else if(menuXdev<-BORDER) {
				menuXdev+=FRICTION;
			} else {
				menuXdev=0;
			}
			// rotateY adds to the current rotation, so menuXdev is an angle per call, in radians.
			menu.rotateY(menuXdev);
		} else {
			Logger.log("menu is null");
		}
	}
	
	public void buttonRelease(int polygon) {
		Logger.log("Mouse timeout:"+mouseTimeout);
		Logger.log("Polygon ID:"+polygon);
		int ID = adaptIngameTable[polygon];
		if(mouseTimeout<=mouseThreshold) {
			helloWorld.menuPressed(ID);
		}
		// This is cleared after each release, so every click needs a fresh press time from
		// pressButton.
		mouseTimeout = 0;
	}
	
	public void pressButton(float xpos, float ypos, float mouseTime) {
		Logger.log(xpos+"/"+ypos);
		mouseTimeout = mouseTime;
			SimpleVector nevector = Interact2D.reproject2D3D(camera, fb, (int)xpos, (int)ypos);
			
			SimpleVector rayDirection = nevector.normalize();
			Logger.log(rayDirection.toString());
			
			float maxCollisionDistance = 100000f;		
			// Returns the distance to the first hit within 100000 units, or COLLISION_NONE. A hit
			// on the menu also notifies its MenuListener.
			float distance = picker.checkForCollision(rayDirection,maxCollisionDistance);
			if(distance!=Object3D.COLLISION_NONE)
			{
				Logger.log("SEE OBJECT");
			}
			else {
				Logger.log("No object");
				}
	}
}
