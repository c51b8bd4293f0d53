import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/*
   All moving agents are expected to honor this interface.
*/

public abstract class MovingAgent extends Agent
{
	/**
	 * Valid states run 1 to 7. colors is sized MAX_STATE+1 so a state indexes it directly, and
	 * slot 0 stays unset.
	 */
	private static final int MIN_STATE = 1;

	//Tagging some defaults
	public static final int MOVING = 1;
	public static final int BACKTRACKING = 2;
	public static final int STUCK = 3;
	public static final int WAITING = 4;
	public static final int TURNING = 5;
	public static final int FINISHED = 6;
	public static final int STOPPED = 7;

	private static final int MAX_STATE = 7;

	public float alpha = 0.8F;

	public Color[] colors; 

	//Maintained by the master class
	protected Agent master;

	/**
	 * setState ignores values outside 1 to 7. Subclasses writing state directly skip that check.
	 */
	protected int state;

	//in the shape's internal co-ordinates
	protected Shape shape;

	protected VirtualWorld world;

	protected AffineTransform rotationTransform = new AffineTransform();
	protected AffineTransform translationTransform = new AffineTransform();
	protected AffineTransform transform = new AffineTransform();
	protected Point position;

	public MovingAgent(Agent master, VirtualWorld world)
	{
		this.master = master;
		this.world = world;
		colors = new Color[MAX_STATE+1];
		colors[MOVING] = new Color(48,48,214); //Blue
		colors[BACKTRACKING] = new Color(255,6,31); //Red
		colors[STUCK] = new Color(51,132,47); //Green
		colors[WAITING] = new Color(142,143,185); //Violet
		colors[TURNING] = new Color(68,51,219); //Violet
		colors[FINISHED] = new Color(113,154,157); //Blue-Green
		colors[STOPPED] = new Color(45,65,66);  //Dark slate
	}

	public Agent getMaster()
	{
		return master;
	}

	//Returns the shape as affected by its co-ordinate transform
	public Shape getShape()
	{
		// Works on a copy, so callers get world coordinates and cannot alter shape.
		Area area = new Area(shape);
		area.transform(transform);
		return area;
	}

	public int getState()
	{
		return state;
	}

	public boolean intersects(MovingAgent m)
	{
		if (m == this)
		{
			//always freedom to self
			return false;
		}

		return intersects(m.getShape());
	}

	public boolean intersects(Shape shape)
	{
		//See if there's anything in the area
		if (ShapeUtilities.isIntersection(getShape(),shape))
		{
			return true;
		}
		return false;
	}

	//moves a certain amount from current
	public synchronized void move(Point p)
	{
		// The translation is in the rotated frame, so (5,0) at a heading of 90 degrees adds 5 to
		// y.
		transform.translate(p.x,p.y);
		translationTransform.setToTranslation(transform.getTranslateX(),transform.getTranslateY());
		// position is the Point given to moveTo, so this rewrites that same object with the new
		// world origin.
		position.x = 0;
		position.y = 0;
		translationTransform.transform(position, position);
	}

	public synchronized void moveTo(Point p)
	{
		position = p;
		translationTransform.setToTranslation(p.x,p.y);
		updateTransform();
	}

	//Override me kay?
	//I draw the basic shape, should be fine.
	public void paint(Graphics g)
	{
		if (shape == null)
		{
			return;
		}

		if (g == null)
		{
			return;
		}

		Graphics2D g2 = (Graphics2D)g;
		AffineTransform deviceTransform = g2.getTransform();
		Composite composite = g2.getComposite();
		g2.setColor(colors[state]);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.transform(transform);
		g2.fill(shape);
		g2.setComposite(composite);
		// Restores the transform so later painting on g is not offset by this agent.
		g2.setTransform(deviceTransform);
	}

	public void setState(int state)
	{
		if (state < MIN_STATE 
			|| state > MAX_STATE)
		{
			return;
		}
		this.state = state;
	}
	
	public synchronized void turn(double t)
	{
		// Relative to the current heading. turnTo sets it absolutely.
		rotationTransform.rotate(t);
		updateTransform();
	}

	public synchronized void turnTo(double t)
	{
		rotationTransform.setToRotation(t);
		updateTransform();
	}

	private synchronized void updateTransform()
	{
		// Translation first, then rotation, so the shape turns about its own origin and is then
		// placed at position.
		transform.setToIdentity();
		transform.concatenate(translationTransform);
		transform.concatenate(rotationTransform);
	}
}
