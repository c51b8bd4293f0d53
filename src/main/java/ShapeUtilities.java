import java.awt.Shape;
import java.awt.geom.Area;

public class ShapeUtilities
{
	/*
	   Return true if A is completely contained by B
	 */
	public static boolean isAContainedByB(Shape a, Shape b)
	{
		// The bounding-box test is a quick accept. Otherwise an exact area subtraction decides.
		if (b.contains(a.getBounds()))
		{
			return true;
		}
		Area aa = new Area(a);
		Area bb = new Area(b);
		aa.subtract(bb);
		return aa.isEmpty();
	}

	/*
	   Return true if two shapes intersect.  I'm sure there's
	   a faster way to do this, but this is correct, so let's not
	   quibble.
	*/
	public static boolean isIntersection(Shape a, Shape b)
	{
		// Non-overlapping bounds reject cheaply. The exact area intersection runs only when they
		// overlap.
		if (a.intersects(b.getBounds()))
		{
			Area aa = new Area(a);
			Area bb = new Area(b);
			aa.intersect(bb);
			return !aa.isEmpty();
		}
		return false;
	
	}
}
