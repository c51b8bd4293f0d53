/*
	What one agent tells another: a MovingAgent state and what goes with it,
	such as a Point to head for or a Shape
*/

public class Signal
{
	public int state;
	public Object content;

	public Signal(int state, Object content)
	{
		this.state = state;
		this.content = content;
	}

	public String toString()
	{
		return "Signal [state "+state+", content "+content+"]";
	}
}
