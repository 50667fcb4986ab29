/*
 * Each moveForward call pushes the bike along +z by speed through a spherical collision check that
 * fires the registered listeners, then awards near-miss points and applies vertical gravity. LIFE
 * and NOWROCKETS are public so collision listeners change them directly.
 */
package com.threed.jpct.example;

import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import mad.racer.free.R;

public class Bike extends AbstractEntity {
	private static Object3D MODEL = null;
	// Control variables
	private World world = null;
	private SimpleVector roadPos = null;

	/**
	 * Vertical velocity per frame; negative values decrease y, and gravitationDev changes it by
	 * 0.6 each frame.
	 */
	private float gravitation = 0;
	public int LIFE = 1;
	public int MAXLIFE = 1;
	public int NOWROCKETS = 0;
	public int MAXROCKETS = 4;
	
	private ScoreManager scoreManager = null;

	static {
		MODEL = Loader.loadSerializedObject(HelloWorld.getContext().getResources().openRawResource(
				R.raw.bk));
	}

	public Bike(ScoreManager scoreManager, World world, SimpleVector roadPos) {
		super(MODEL);
		this.roadPos = roadPos;
		this.world = world;
		this.scoreManager = scoreManager;
		
		setCollisionMode(Object3D.COLLISION_CHECK_SELF
				| Object3D.COLLISION_CHECK_OTHERS);
	}

	public void setGravitation(int gravitation) {
		this.gravitation = gravitation;
	}

	public void reset() {
		gravitation = 0;
	}
	
	public void enable() {
		setVisibility(true);
	}
	
	public void disable() {
		setVisibility(false);
	}
	
	public void devStunt(float viewAngleX) {
		// Resetting the rotation first means the pitch is set, not added: viewAngleX 10 always
		// gives 40 degrees.
		setRotationMatrix(new Matrix());
		rotateX((float) Math.toRadians(viewAngleX * 4));

	}

	public void dev(SimpleVector Dev) {
		checkForCollisionSpherical(Dev, 10);
		translate(Dev);

		// Roll is rebuilt from the sideways step alone, e.g. Dev.x = 5 gives -20 degrees about z.
		setRotationMatrix(new Matrix());
		rotateZ((float) Math.toRadians(-Dev.x * 4));
	}

	public void gravitationDev() {
		// fallen down
		translate(0, gravitation, 0);
		SimpleVector nPos = getTransformedCenter();
		// While the centre's y is less than roadPos.y the velocity grows by 0.6 per frame;
		// otherwise a positive velocity is cleared, ending the fall. From -16 it takes about 27
		// frames to turn positive.
		if (nPos.y < roadPos.y) {
			gravitation += 0.6;
		} else if (gravitation > 0) {
			gravitation = 0;
		}
	}

	public void moveForward() {
		SimpleVector step = new SimpleVector();
		step.z = speed;

		step.y = 0;
		checkForCollisionSpherical(step, 10);
		translate(step);
		checkForBonusScore();
		gravitationDev();
		

	}

	
	// Awards points for cars passing close to the left, right or front of the bike
	private void checkForBonusScore() {
		SimpleVector leftCheck = new SimpleVector(-1, 0, 0);
		SimpleVector rightCheck = new SimpleVector(1, 0, 0);
		SimpleVector frontCheck = new SimpleVector(0, 0, 1);

		// Rays of length 40 to each side and ahead; a car still in range on later frames scores
		// again each frame.
		int leftObject = checkForCollision(leftCheck, 40);
		int rightObject = checkForCollision(rightCheck, 40);
		int frontObject = checkForCollision(frontCheck, 40);

		if (leftObject != Object3D.COLLISION_NONE) {
			Object3D b=world.getObject(leftObject);
			
			if ( b instanceof Car) {
				scoreManager.add(new ScoreEvent(2));
			}
		}

		if (rightObject != Object3D.COLLISION_NONE) {
			Object3D b=world.getObject(rightObject);
			
			if ( b instanceof Car) {
				scoreManager.add(new ScoreEvent(2));
			}
		}

		if (frontObject != Object3D.COLLISION_NONE) {
			Object3D b=world.getObject(frontObject);
			
			if ( b instanceof Car) {
				scoreManager.add(new ScoreEvent(1));
			}
		}

	}

}
