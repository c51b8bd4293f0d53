/*
 * A mover that each step turns toward its destination and advances up to speed pixels along its
 * heading, pausing its own thread when it has nothing to do. Signals from other agents rewrite its
 * state and destination, and step acts on that state. BACKTRACKING, STUCK, WAITING and TURNING
 * fall back to MOVING on the next step, while FINISHED sends it to the world's middle if its shape
 * lies outside the world, and pauses it otherwise.
 */
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;

public class Agent1 extends MovingAgent
{
	public Point destination;

	private Sensor sensor;

	public int MIN_SIZE = 3;
	public int MAX_SIZE = 12;
	public int MIN_SPEED = 3;
	public int MAX_SPEED = 5;

	public int speed;

	/**
	 * The base constructors call step() and start the stepping thread before this body runs, so
	 * step has to cope with shape and position still being null.
	 */
	public Agent1(Agent master, VirtualWorld world)
	{
		super(master,world);
		sensor = new Sensor(this, world);
		// With the defaults (int)(random*2) is 0 or 1, so speed is 4 or 5; for example, random 0.7
		// gives 3+1+1 = 5.
		speed = MIN_SPEED+(int)(Math.random()*(MAX_SPEED-MIN_SPEED))+1;

		shape = new Polygon();
		Point p = new Point((int)(Math.random()*800),(int)(Math.random()*800));
		moveTo(p);
		int dim = MIN_SIZE+(int)(Math.random()*(MAX_SIZE-MIN_SIZE))+1;
		((Polygon)shape).addPoint(-dim,-dim);
		((Polygon)shape).addPoint(dim,-dim);
		((Polygon)shape).addPoint(2*dim,0);
		((Polygon)shape).addPoint(dim,dim);
		((Polygon)shape).addPoint(-dim,dim);
		
		// Starting in FINISHED means the first full step either heads for the world's middle or
		// pauses the thread.
		state = Agent1.FINISHED;
	}

	public void signal(Signal sig)
	{
		// Once stopped, only a STOPPED signal gets through, and it restarts the agent.
		if (state == STOPPED)
		{
			if (sig.state != STOPPED)
			{
				return;
			}
			//otherwise, ignore the signal's other handlers.
		}
	
		switch (sig.state)
		{
			case MovingAgent.BACKTRACKING:
				// The content must be a Shape for BACKTRACKING and STUCK and a Point for WAITING,
				// or the casts throw.
				ShapeUtilities.isIntersection(getShape(),(Shape)sig.content);
				state = MOVING;
				break;

			case MovingAgent.STUCK:
				ShapeUtilities.isIntersection(getShape(),(Shape)sig.content);
				state = STOPPED;
				break;

			case MovingAgent.WAITING:
				destination = (Point)sig.content;
				state = MOVING;
				setPaused(false);
				break;

			case MovingAgent.FINISHED:
				state = STOPPED;
				break;

			case MovingAgent.STOPPED:
				state = MOVING;
				setPaused(false);
				break;

			default:
				break;
		}
		System.out.println("Mover "+toString()+" recieved signal "+sig.toString());
	}

	public void step()
	{
		if (shape == null)
		{
			return;
		}
		
		if (position == null)
		{
			return;
		}

		System.out.println(toString() + " stepped");

		//Now move towards destination
		switch (state)
		{
			case MOVING:
				if (destination == null||position.equals(destination))
				{ //We have no destination or are there already
					state = FINISHED;
				}
				else 
				{
					turnTo(Math.atan2(destination.y-position.y,destination.x-position.x));
					if (sensor.hit(0))
					{
						//Something is in the way; wait
						state = WAITING;
					}
					else
					{
						// The distance is truncated to whole pixels; for example, a destination 3
						// right and 4 down gives 5, so a speed-5 agent covers it in one move.
						int dist = (int)position.distance(destination);
						if (dist > speed)
						{
							move(new Point(speed,0));
						}
						else
						{
							move(new Point(dist,0));
						}
					}
				}
				break;

			case BACKTRACKING:
				state = MOVING;
				break;

			case STUCK:
				state = MOVING;
				break;

			case WAITING:
				state = MOVING;
				break;

			case TURNING:
				state = MOVING;
				break;

			case FINISHED: 
				if (!world.contains(getShape()))
				{
					destination = world.middle();
					state=MOVING;
					setPaused(false);
				}
				else
				{
					setPaused(true);
				}
				break;

			case STOPPED:
				setPaused(true);
				break;

			default:
				break;

		}
	}

	public String toString()
	{
		String str;
		if (destination == null)
		{
			str = super.toString()+": waiting at ["+position.x+","+position.y+"]";
		}
		else
		{
			str = super.toString()+": moving from ["+position.x+","+position.y+
				"] to ["+destination.x+", "+destination.y+"]";
		}
		return str;
	}
}
