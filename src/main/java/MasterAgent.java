import java.util.Vector;

/*
	Keeps the agents it is given. It has no step of its own, so it runs no thread.
*/

public class MasterAgent extends Agent
{
	private Vector agents = new Vector();

	public void addAgent(Agent agent)
	{
		agents.addElement(agent);
	}
}
