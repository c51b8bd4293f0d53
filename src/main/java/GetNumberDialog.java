import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class GetNumberDialog extends JDialog 
{
    int value;
    JOptionPane optionPane;

    public GetNumberDialog(Frame aFrame, String[] messageLines, final int low, final int high) 
	{
        // The dialog is modal, so the constructor blocks at setVisible(true) until it is
        // dismissed. getValue() is meant for after construction returns.
        super(aFrame, true);
		int columns = 10;

        setTitle("Number of agents?");

        //Create an array of the text and components to be displayed.
        Object[] array = new Object[messageLines.length + 1];

		int count = 0;
		for (;count < messageLines.length; count++)
		{
			array[count] = messageLines[count];
		}

        //Create an array specifying the number of dialog buttons
        //and their text.
		final String enterText = "Enter";
		final String cancelText = "Cancel";
        Object[] options = {enterText, cancelText};

        //Create the JTextField to use in this GetNumberDialog.
        final JTextField textField = new JTextField(columns);

        // After the loop, count equals messageLines.length, the last slot.
        array[count] = textField;

        //Create the JOptionPane.
        optionPane = new JOptionPane(array,JOptionPane.QUESTION_MESSAGE,
									 JOptionPane.YES_NO_OPTION,
									 null,
									 options,
									 options[0]);

        //Make this dialog display it.
        setContentPane(optionPane);
		setLocationRelativeTo(aFrame);
		pack();

        //Handle window closing corectly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() 
			{
				public void windowClosing(WindowEvent we) 
				{
					//Instead of directly closing the window,
                    //we're going to change the JOptionPane's
                    //value property.
					optionPane.setValue(new Integer(
											JOptionPane.CLOSED_OPTION));
				}
			});

        //Pressing Enter in the text field acts like the Enter button.
        textField.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				optionPane.setValue(enterText);
			}
		});

        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(new PropertyChangeListener() 
		{
            public void propertyChange(PropertyChangeEvent e) 
			{
                String prop = e.getPropertyName();
                // Ignores events from other sources and any that arrive after the dialog is
                // hidden.
                if (isVisible() && e.getSource() == optionPane &&
					(prop.equals(JOptionPane.VALUE_PROPERTY) ||
					 prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) 
				{
					Object value = optionPane.getValue();

					if (value == JOptionPane.UNINITIALIZED_VALUE) 
					{
						//ignore reset
						return;
					}

					//Reset the JOptionPane's value.
					//If you don't do this, then if the user
					//presses the same button next time, no
					//property change event will be fired.
					optionPane.setValue(
										JOptionPane.UNINITIALIZED_VALUE);

					if (value.equals(enterText)) 
					{
						try
						{
							// Any parseable integer is accepted as typed, even outside low..high.
							GetNumberDialog.this.value = Integer.parseInt(textField.getText());
                        } 
						catch (NumberFormatException nfe) 
						{
							//we don't care if the field was empty
							if (textField.getText().length() != 0)
							{
								JOptionPane.showMessageDialog(GetNumberDialog.this,
															  new StringBuffer("Sorry, \"")
															  .append(textField.getText())
															  .append("\" ")
															  .append("isn't a valid number.\n")
															  .append("Randomly generating a number between ")
															  .append(low)
															  .append(" and ")
															  .append(high)
															  .append(".").toString(),
															  "Sure thing",
															  JOptionPane.INFORMATION_MESSAGE);
							}
							//We randomly generate a number in range.
							GetNumberDialog.this.value = low+(int)(Math.random()*(high-low+1));
						}
                        
						//we're done; clear and dismiss the dialog
                        setVisible(false);
                    } 
					else 
					{ 
						//user closed dialog or clicked cancel
						GetNumberDialog.this.value = 0;
						setVisible(false);
                    }
                }
            }
		});

        setVisible(true);
    }

    public int getValue()
	{
		return value;
	}
}
