/*
 * Receives double-clicked points and dragged rectangles, each tagged with SelectionMaker's button
 * constant.
 */
import java.awt.Point;
import java.awt.Rectangle;

interface SelectionListener 
{
	void pointSelected(Point p, int button);
	void rectangleSelected(Rectangle r, int button);
}
