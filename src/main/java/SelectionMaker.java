/*
 * Turns raw mouse events into selections for a single listener. A double click reports a point,
 * and a press-drag-release reports the rectangle between the press point and the last drag point.
 * While a button is held, paint fills that rectangle translucently in the button's color. Release
 * and click both reset the button to NONE.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class SelectionMaker implements MouseListener, MouseMotionListener
{
	public static final int NONE = 0;
	public static final int BUTTON_1 = 16;
	public static final int BUTTON_2 = 8;
	public static final int BUTTON_3 = 4;

	private int selectType = NONE;
	private Point beginPoint;
	private Point endPoint;

	private float alpha = 0.2f;

	public Color buttonOneColor = Color.green;
	public Color buttonTwoColor = Color.red;
	public Color buttonThreeColor = Color.blue;

	SelectionListener listener;

	public SelectionMaker()
	{
	}

	/**
	 * Holds only one listener; a later call replaces the earlier one.
	 */
	public void addSelectionListener(SelectionListener list)
	{
		listener = list;
	}

	/**
	 * Builds a rectangle with non-negative size from two corners in any order; for example,
	 * (10,40) and (30,20) give x 10, y 20, width 20, height 20. If one point is null, the result
	 * is a zero-size rectangle at the other point.
	 */
	public static Rectangle makeRectangle(Point p, Point q)
	{
		if (p == null && q == null)
		{
			return null;
		}
		if (p == null)
		{
			return new Rectangle(q);
		}
		if (q == null)
		{
			return new Rectangle(p);
		}
		return new Rectangle(Math.min(p.x,q.x), Math.min(p.y,q.y), Math.abs(p.x-q.x), Math.abs(p.y-q.y));
	}

	public void mouseClicked(MouseEvent e)
	{
		if (SwingUtilities.isMiddleMouseButton(e))
		{
			selectType = BUTTON_3;
		}
		else if (SwingUtilities.isLeftMouseButton(e))
		{
			selectType = BUTTON_2;
		}
		else
		{
			selectType = BUTTON_1;
		}
		
		//A double click selects a point
		if (listener != null && e.getClickCount() == 2)
		{
			listener.pointSelected(e.getPoint(), selectType);
		}
		selectType = NONE;
	}

	public void mouseDragged(MouseEvent e)
	{
		endPoint = e.getPoint();
	}

	public void mouseEntered(MouseEvent e)
	{ }

	public void mouseExited(MouseEvent e)
	{ }

	public void mouseMoved(MouseEvent e)
	{ }

	/**
	 * Left maps to BUTTON_2 (red), middle to BUTTON_3 (blue) and any other button to BUTTON_1
	 * (green), the same mapping mouseClicked uses.
	 */
	public void mousePressed(MouseEvent e)
	{
		beginPoint = e.getPoint();
		if (SwingUtilities.isMiddleMouseButton(e))
		{
			selectType = BUTTON_3;
		}
		else if (SwingUtilities.isLeftMouseButton(e))
		{
			selectType = BUTTON_2;
		}
		else
		{
			selectType = BUTTON_1;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		//perform a rect select for the dragged area
		if (listener != null && endPoint != null)
		{
			listener.rectangleSelected(makeRectangle(beginPoint, endPoint), selectType);
		}
		selectType = NONE;
		// Clearing both points means the next press and release without a drag reports no
		// rectangle, because the release check needs endPoint.
		beginPoint = null;
		endPoint = null;
	}

	//my way of doing this might turn out to be a little wonky
	public void paint(Graphics g)
	{
		// Between the press and the first drag, endPoint is null, so the fill is a zero-size
		// rectangle at the press point.
		if (selectType != NONE)
		{
			Graphics2D g2 = (Graphics2D)g;
			switch (selectType)
			{
				case BUTTON_1:
					g2.setColor(buttonOneColor);
					break;
				case BUTTON_2:
					g2.setColor(buttonTwoColor);
					break;
				case BUTTON_3:
					g2.setColor(buttonThreeColor);
					break;
			}
			Composite composite = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
			g2.fill(makeRectangle(beginPoint, endPoint));
			g2.setComposite(composite);
		}
	}
}
