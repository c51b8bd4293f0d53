import java.awt.Graphics;

/*
	Agents generally subclass off this
*/

public abstract class Agent implements Runnable
{
	//in milliseconds
	public long deltaTime = 200; 

	private Thread steppingThread;
	private boolean threadSuspended = false;
	private boolean stepDefined = true;

	Agent()
	{
		// Runs before subclass fields are set, so an override must cope with nulls. The base
		// step() clears stepDefined, so a thread starts only when a subclass overrides step()
		// without calling it.
		step();
		if (stepDefined)
		{
			steppingThread = new Thread(this);
			steppingThread.start();
		}
	}

	public boolean getPaused()
	{
		return threadSuspended;
	}

	//overriding OK; but you probably wanna draw your shape, too
	public void paint(Graphics g)
	{
	}

	/*
		This toggles change the threadsuspend boolean, and
		then wakes up the thread if need be.
	*/
	public synchronized void pause()
	{
		setPaused(!threadSuspended);
	}

	public void run()
	{
		boolean stopped = false;
		while (stopped == false)
		{
			step();
			try 
			{
				Thread.sleep(deltaTime); 
				synchronized(this) 
				{
					// This is a loop, not an if, so a wakeup while still paused waits again. The
					// pause takes effect only after the current step and sleep.
					while (threadSuspended)
					{
						wait();
					}
				}
			}
			catch (InterruptedException e){ stopped = true; }
		}
		System.out.println("Thread dead");
	}
	
	public synchronized void setPaused(boolean suspend)
	{
		threadSuspended = suspend;
		if (!threadSuspended)
		{
			notify();
		}
	}

	public void signal(Signal sig)
	{
		System.out.println(toString()+": "+sig.toString());
	}

	public void step()
	{
		stepDefined = false;
	}
}
