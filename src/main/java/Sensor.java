import java.awt.Shape;
import java.awt.geom.AffineTransform;

/*
	Feels ahead of a moving agent for the other agents of its world
*/

public class Sensor
{
	private MovingAgent agent;
	private VirtualWorld world;

	public Sensor(MovingAgent agent, VirtualWorld world)
	{
		this.agent = agent;
		this.world = world;
	}

	/*
	   True when the agent's shape, moved one body length on the bearing t
	   (radians off its heading, 0 is straight ahead), would overlap another agent.
	 */
	public boolean hit(double t)
	{
		double length = agent.shape.getBounds2D().getWidth();
		AffineTransform probe = new AffineTransform(agent.transform);
		probe.translate(length*Math.cos(t), length*Math.sin(t));
		Shape moved = probe.createTransformedShape(agent.shape);
		return !world.isClear(moved, agent);
	}
}
