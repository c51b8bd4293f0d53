import java.awt.Point;
import java.awt.Shape;
import java.util.Enumeration;

/** 
 * A MovingAgent will need to call the objet methods to fetch
 * data about its air; the object method will have to actually
 * do some work.
 */

public interface VirtualWorld
{
	/*
	   The centre point of the world.
	*/
	public Point middle(); 

	/*
	   Returns a list of shapes that intersect the query
	   shape.
	 */
	public Enumeration objectsIntersecting(Shape shape);
	public Enumeration objectsContainedBy(Shape shape);
	
	/*
	   What object is at the point?
	*/
	public Object objectAt(Point point);

	/**
	 * Agent1 treats false as being outside the world and heads for middle().
	 */
	public boolean contains(Shape shape);
	
	public boolean isClear(Shape shape);
	public boolean isClear(Shape shape, Object exception);
}
