/*
 * Lets the user build a Quartz cron expression in a JFace dialog, either through one tab per time
 * field or through seven free-text boxes, and hands the result back when OK is pressed. A seed
 * expression is split on whitespace and used both to preselect the radio buttons, spinners and
 * combos on the tabs and to fill the edit boxes. Listeners on those widgets write each change into
 * one shared CronExpressionBuilder. A radio pair at the top sets cronDialogSelected and enables
 * one input area while disabling the other. "Test Cron" and OK both run validateAll, which checks
 * the active area, shows the builder's text with Quartz's next fire time, and on OK stores that
 * text for getReturnedCronExpression.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.quartz.CronExpression;

/**
 * Builds on FenlefenDialog, which takes the shell, name and manager and also supplies the
 * disableHelp flag and the helpButton field that createButtonsForButtonBar uses.
 */
public class CronBuilderDialog extends FenlefenDialog {
	
	/**
	 * The single place where the expression is assembled. Tab listeners write parts into it as the
	 * user clicks, verifyEditBoxInput overwrites all seven fields from the text boxes, and
	 * toString is read for the Results box and for the returned value.
	 */
	private CronExpressionBuilder cronExpressionBuilder = new CronExpressionBuilder();
	/**
	 * The *TabButton fields hold the label text of the radio that verifyInput last found selected
	 * on each tab. They are never reset, so a tab with no selected radio passes its previous
	 * label, or null before any was found. beginningValue is the seed and is replaced by the
	 * default when null or empty.
	 */
	private String returnedCronExpression, secTabButton, minTabButton, 
	   hrTabButton, dayMtTabButton, mtTabButton, dayWkTabButton, yrTabButton, beginningValue;
	/**
	 * dayOfWeekSelected decides which of the two day fields the tabbed mode drives. It is set by
	 * setupDayWkMtTab before either day page is seeded and changed by the Day tab's combo.
	 * cronDialogSelected is true while the tabbed radio is chosen and decides which path
	 * validateAll takes.
	 */
	private boolean dayOfWeekSelected = false, cronDialogSelected = true;
	/**
	 * The first seven are the edit boxes, one per cron field in cron order. nextFire and cronExpr
	 * are the result boxes that only validateAll writes to.
	 */
	private Text secs, mins, hrs, daymth, mth, daywk, yr, nextFire, cronExpr;
	/**
	 * Assigned in setupTabbedArea and setupEditBoxArea. createLayout and the mode radios read
	 * their children to switch a whole input area on or off, so both setup methods must run before
	 * those calls.
	 */
	private Composite tabbedArea;
	private Group editBoxArea;
	/**
	 * Each list holds the radio buttons of one tab in the order they were added. verifyInput scans
	 * a list for the first selected radio, and the two day lists are also enabled or disabled as a
	 * group when the day mode changes.
	 */
	private List<Button> secButtonList = new ArrayList<>();
	private List<Button> minButtonList = new ArrayList<>();
	private List<Button> hrButtonList = new ArrayList<>();
    private List<Button> daywkButtonList = new ArrayList<>();
	private List<Button> daymtButtonList = new ArrayList<>();
	private List<Button> mtButtonList = new ArrayList<>();
	private List<Button> yrButtonList = new ArrayList<>();
	
	/**
	 * Chooses the branch of verifyInput. There is one constant per cron field, in cron field
	 * order.
	 */
	enum TimeUnit
    {
        SECOND, MINUTES, HOURS, DAY_OF_MONTH, MONTH, DAY_OF_WEEK, YEAR
    }
	
	
	/**
	 * beginningValue is only stored here. It is read later, when JFace builds the dialog area on
	 * open, so it has to be set before then.
	 */
	public CronBuilderDialog(Shell parentShell, String name, Manager manager, String beginningValue) {
		super(parentShell, name, manager);
		this.beginningValue = beginningValue;
	}
	
	@Override
	public String getHelpID() {
		return "cron_builder_dialog.hlp";
	}
	
	/**
	 * okPressed is the only caller, and it calls this only after validateAll has passed.
	 */
	public void setReturnedCronExpression(String returnedCronExpression) {
		this.returnedCronExpression = returnedCronExpression;
	}

	/**
	 * Stays null until OK is pressed with valid input. Cancel leaves it as it was.
	 */
	public String getReturnedCronExpression() {
		return returnedCronExpression;
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		createLayout(composite);
		return composite;
	}

	/**
	 * Lays out one column from top to bottom: the tabbed-mode radio, the tab area, the edit-box
	 * radio, the edit-box area and the Results group. The two radios share one parent Group, so
	 * SWT lets only one of them be selected at a time.
	 */
	private void createLayout(Composite shell) {
		Group composite = new Group(shell, SWT.NONE);
		composite.setLayout(new GridLayout(1, true));
		
		final Button cronDialogChoice = new Button(composite, SWT.RADIO);
		cronDialogChoice.setText("Create cron expression using a tabbed dialog");
		cronDialogChoice.setSelection(true);
		
		// An invisible label that takes one cell of the single-column grid and so acts as a
		// vertical spacer.
		new Label(composite, SWT.NONE).setVisible(false);
		
		// Must run before setupEditBoxArea. It replaces an empty beginningValue with the default,
		// so both areas are seeded from the same string.
		setupTabbedArea(composite);
		
		new Label(composite, SWT.NONE).setVisible(false);
	
		final Button cronEditChoice = new Button(composite, SWT.RADIO);
		cronEditChoice.setText("Create cron expression using edit boxes");
		cronEditChoice.setSelection(false);
		
		setupEditBoxArea(composite);
		// Sets the starting state to match the tabbed radio being preselected: the edit boxes are
		// disabled and the tab folder is enabled.
		setupControls(editBoxArea.getChildren(), false);
		setupControls(tabbedArea.getChildren(), true);
		
		// catch if this button is selected
		cronEditChoice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Switches validateAll to the edit-box path and swaps which area is enabled.
				// Values already written to the builder by the tabs stay there until a successful
				// edit-box check overwrites them.
				cronDialogSelected = false;
				cronEditChoice.setEnabled(true);	
				setupControls(editBoxArea.getChildren(),true);
				setupControls(tabbedArea.getChildren(), false);	
			}
		});

		// catch if this button is selected
		cronDialogChoice.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The mirror of the edit-box radio: validateAll goes back to reading the tabs, and
				// the edit boxes are greyed out.
				cronDialogSelected = true;
				cronDialogChoice.setEnabled(true);
				setupControls(tabbedArea.getChildren(), true);
				setupControls(editBoxArea.getChildren(), false);
			}
		});
        
		new Label(composite, SWT.NONE).setVisible(false);

		// The Results group has three columns: a caption, a text box, and either the Test Cron
		// button or a blank label.
		final Group compositeExp = new Group(composite, SWT.NONE);
		compositeExp.setLayout(new GridLayout(3, false));
		compositeExp.setText("Results");
	    GridData gridGroup = new GridData(GridData.FILL_BOTH);
		compositeExp.setLayoutData(gridGroup);

		new Label(compositeExp, SWT.NONE).setText("Expression:");
		
		GridData grid11 = new GridData(GridData.FILL_BOTH);
		// Multi-line, read-only and disabled, so only code can change it. validateAll writes the
		// builder's text here.
		cronExpr = new Text(compositeExp, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
		int lineHeight = cronExpr.getLineHeight();
		int lineWidth11 = cronExpr.getBorderWidth();
		// The width scales with the widget's border width. For example, a border width of 2 gives
		// a hint of 700 pixels.
		grid11.widthHint = 350 * lineWidth11 ;
		cronExpr.setLayoutData(grid11);
	    cronExpr.setEnabled(false);
	    
	    // Runs the same checks as OK without closing the dialog, so the user can see the
	    // expression and its next fire time first.
	    final Button cronButt = new Button(compositeExp, SWT.NONE);
	    cronButt.setText("Test Cron");
	    cronButt.setToolTipText("Select this button to generate a cron expression");

	    new Label(compositeExp, SWT.NONE).setText("Next Fire Times:");
	    
		nextFire = new Text(compositeExp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		GridData grid1 = new GridData(GridData.FILL_BOTH);
		int lineHeightTxt = nextFire.getLineHeight();
		int lineWidthTxt = nextFire.getBorderWidth();
		// The box is made four text lines tall.
		grid1.heightHint = 4 * lineHeightTxt ;
		grid1.widthHint = 350 * lineWidthTxt ;
		nextFire.setLayoutData(grid1);
	    nextFire.setEnabled(false);
	    
	    // Fills the third cell of the second row so the grid stays aligned.
	    new Label(compositeExp, SWT.NONE).setVisible(false);

		
		cronButt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			// The boolean result is not used. Every failure already shows its own message box.
			validateAll();
			}  
		});
	}
	
	/**
	 * Both branches follow the same steps: verify the active input area, which also loads the
	 * builder, show the builder's text, clear nextFire, then ask Quartz for the next fire time. An
	 * exception from nextFireTimes becomes an error box, and that box's return value is returned.
	 */
	private boolean validateAll() {
		
		if (cronDialogSelected) {
			if (!validateTabbedInput()) {
				return false;
			}	
			else {
				// The expression is shown before Quartz parses it, so the user still sees the text
				// that failed if parsing throws.
				cronExpr.setText(cronExpressionBuilder.toString());
				// Cleared first because nextFireTimes only appends, and earlier results would
				// otherwise pile up.
				nextFire.setText("");
				try {
					nextFireTimes();
				}
				catch (Exception e) {
					return MsgBox.showError("Something went wrong parsing Cron Expression ", "WARNING - BAD DATA");
				}
					return true;
				}
		}
		else {
			// verify edit boxes
			if (!verifyEditBoxInput()) 
				return false;
			else {  
				// Same sequence as the tabbed branch, but verifyEditBoxInput has just replaced all
				// seven builder fields with the edit-box text.
				cronExpr.setText(cronExpressionBuilder.toString());
				nextFire.setText("");
				try {
					nextFireTimes();
				}
				catch (Exception e) {
					return MsgBox.showError("Something went wrong parsing Cron Expression ", "WARNING - BAD DATA");
				}
					return true;
				}
		}
	}

   /**
    * Walks a control tree and sets the enabled state of each Button, Label, Spinner, Text and
    * Combo, recursing into other Composites such as Groups. A null array ends the walk at once. On
    * meeting a TabFolder it sets the folder's state and returns without visiting later siblings; a
    * disabled folder makes all its tab pages unusable in SWT.
    */
   private void setupControls(Control[] kids, boolean on)
      {
        if (kids == null)
          {
            return;
          }
        for (int i=0; i<kids.length; i++)
          {
            Control c = kids[i];
            if (c instanceof TabFolder)
              {
                TabFolder tf = (TabFolder)c;
                tf.setEnabled(on);
                return;
              }
            else if (c instanceof org.eclipse.swt.widgets.Button)
              {
                org.eclipse.swt.widgets.Button b = (org.eclipse.swt.widgets.Button)c;
                b.setEnabled(on);
              }
            else if (c instanceof org.eclipse.swt.widgets.Label)
              {
                org.eclipse.swt.widgets.Label l = (org.eclipse.swt.widgets.Label)c;
                l.setEnabled(on);
              }
            else if (c instanceof org.eclipse.swt.widgets.Spinner)
              {
                org.eclipse.swt.widgets.Spinner s = (org.eclipse.swt.widgets.Spinner)c;
                s.setEnabled(on);
              }
            else if (c instanceof org.eclipse.swt.widgets.Text)
             {
                org.eclipse.swt.widgets.Text t = (org.eclipse.swt.widgets.Text)c;
                t.setEnabled(on);
              }
            else if (c instanceof org.eclipse.swt.widgets.Combo)
              {
                org.eclipse.swt.widgets.Combo co = (org.eclipse.swt.widgets.Combo)c;
                co.setEnabled(on);
              }
            else if (c instanceof org.eclipse.swt.widgets.Composite)
              {
                // The recursion reaches controls nested at any depth, such as those inside Groups.
                setupControls(((org.eclipse.swt.widgets.Composite)c).getChildren(), on);
              }
          }
      }
	

	/**
	 * Builds a seven-column grid of equal-width columns: a row of captions, then a row of text
	 * boxes in cron field order (seconds, minutes, hours, day of month, month, day of week, year).
	 * The boxes are filled from beginningValue.
	 */
	private void setupEditBoxArea(Composite composite) {
		
		GridData grid = new GridData();
		// The 30-pixel indent lines this area up under its radio button, as the tab area is.
		grid.horizontalIndent = 30;	
		
		editBoxArea = new Group(composite, SWT.NONE);
		editBoxArea.setLayout(new GridLayout(7,true));
		editBoxArea.setLayoutData(grid);
		 
		new Label(editBoxArea, SWT.NONE).setText("Seconds");
		new Label(editBoxArea, SWT.NONE).setText("Minutes");
		new Label(editBoxArea, SWT.NONE).setText("Hours");
		new Label(editBoxArea, SWT.NONE).setText("Day Month");
		new Label(editBoxArea, SWT.NONE).setText("Month");
		new Label(editBoxArea, SWT.NONE).setText("Day Week");
		new Label(editBoxArea, SWT.NONE).setText("Year");
	
		//seconds
		secs = new Text(editBoxArea, SWT.BORDER);		
		secs.setToolTipText("Values can be 0-59 -, * / \t");
		// The same width hint, 40 times the box's border width, is given to all seven boxes.
		int hint = 40 * secs.getBorderWidth();
		GridData secGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		secGridData.widthHint = hint;
		secs.setLayoutData(secGridData);
		
		//minutes
		mins = new Text(editBoxArea, SWT.BORDER);		
		mins.setToolTipText("Values can be 0-59 - , * /");
		GridData minGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		minGridData.widthHint = hint;
		mins.setLayoutData(minGridData);
		
		//hours
		hrs = new Text(editBoxArea, SWT.BORDER);		
		hrs.setToolTipText("Values can be 0-23 - , * /");
		GridData hrGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		hrGridData.widthHint = hint;
		hrs.setLayoutData(hrGridData);
		
		//day of month
		daymth = new Text(editBoxArea, SWT.BORDER);		
		daymth.setToolTipText("Values can be  or  1-31 - , * / ? L W");
		GridData daymtGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		daymtGridData.widthHint = hint;
		daymth.setLayoutData(daymtGridData);
		
		//month
		mth = new Text(editBoxArea, SWT.BORDER);		
		mth.setToolTipText("Values can be 1-12 JAN-DEC - , * /");
		GridData mtGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		mtGridData.widthHint = hint;
		mth.setLayoutData(mtGridData);
		
		//day of weeek
		daywk = new Text(editBoxArea, SWT.BORDER);		
		daywk.setToolTipText("Values can be  or  1-7 SUN-SAT - , * / # ? L");
		GridData daywkGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		daywkGridData.widthHint = hint;
		daywk.setLayoutData(daywkGridData);
		
		//year
		yr = new Text(editBoxArea, SWT.BORDER);		
		yr.setToolTipText("Values can be empty or  1970-2099 - , * /");
		GridData yrGridData = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		yrGridData.widthHint = hint;
		yr.setLayoutData(yrGridData);
				
		
		// Normally already replaced by setupTabbedArea, which runs first. The check lets this
		// method stand alone.
		if (beginningValue == null || beginningValue.length() == 0) {
			beginningValue = "* * 9-17 * * ? *";
		}
		
		// The value is split on runs of whitespace, so "0  0 * * ? *" gives 6 tokens, as in
		// setupTabbedArea.
		String [] result = beginningValue.trim().split("\\s+");
		// Only a six- or seven-token seed fills the boxes and attaches the modify listeners. Any
		// other count shows a warning and leaves every box empty, so verifyNotEmptyNull rejects
		// the edit-box path until the user types values. For example, "0 0 12 * * ?" fills six
		// boxes and leaves the year box empty.
		if (result.length >= 6 && result.length <= 7) {
			secs.setText(result[0]);
			mins.setText(result[1]);
	    	hrs.setText(result[2]);
	    	daymth.setText(result[3]);	    	 
	    	mth.setText(result[4]);
	    	daywk.setText(result[5]);
	    	// The seventh token is the optional year. A six-token seed clears the year box.
	    	if (result.length == 7)
	    		yr.setText(result[6]);
	    	else
	    		yr.setText("");
   	
			secs.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (secs.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the seconds field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			mins.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (mins.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the minutes field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			hrs.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (hrs.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the hours field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			daymth.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (daymth.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the day of the month field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			mth.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (mth.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the month field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			daywk.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  if (daywk.getText() == null) {
	        		  MsgBox.showError("You must enter a value in the day of the week field.", "WARNING - INVALID INPUT");
	        	  }
	        	}
			});     
			
			yr.addModifyListener(new ModifyListener()
	        {
	          @Override
	          public void  modifyText(ModifyEvent event) {
	        	  // the year field may be left empty
	        	}
			});     
		}
		else 
			MsgBox.showError("Not enough data in the cron expression field. Must be at least 6 fields representing time units.",
					"WARNING - INVALID INPUT");
		
	}
	
	/**
	 * Puts the tab folder inside a one-column Group, seeds every tab from beginningValue, and
	 * creates the tabs in this order: Seconds, Minutes, Hours, Day, Month, Year. The Day tab takes
	 * both the day-of-month and day-of-week fields. Each tab's setup method pushes its seeded
	 * value into the builder, so the builder matches the seed before the user touches anything.
	 */
	private void setupTabbedArea(Composite composite) {
		//overall container with vertical span of 1 and one column
		GridData grid = new GridData(GridData.FILL_BOTH);
		// This GridData, with its indent, is given to tabbedArea. The outer Group uses SWTUtil's
		// fill grid instead.
		grid.horizontalIndent = 30;
		
		Group theGroup = new Group(composite, SWT.NONE);
		theGroup.setLayout(new GridLayout(1,true));
		theGroup.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		tabbedArea = new Composite(theGroup, SWT.NONE);
		tabbedArea.setLayoutData(grid);
		//drawing surface
		final TabFolder tabFolder = new TabFolder(tabbedArea, SWT.BORDER);

		// With the default seed the tabs open as: every second, every minute, hours 9 to 17, every
		// day of the month, every month, day of week "?", every year.
		if (beginningValue == null || beginningValue.length() == 0) {
			beginningValue = "* * 9-17 * * ? *";
		}
		
		String [] result = beginningValue.trim().split("\\s+");
		// A bad field count shows a warning here. Fewer than six fields are replaced by the default
		// so the code below can index result[0] to result[5].
		if (result.length < 6 || result.length > 7) {
			MsgBox.showError("Not enough data in the cron expression field. Must be at least 6 fields representing time units.",
					"WARNING - INVALID INPUT");
			// A seed with more than seven fields is kept after the warning, and only its first
			// seven tokens are used. For example, an eighth token is simply ignored.
			if (result.length < 6) {
				result = "* * 9-17 * * ? *".split(" ");
			}
		}
		
		// Index 0 is day of month and index 1 is day of week. setupDayWkMtTab reads them in that
		// order.
		ArrayList<String> dayWkMtList = new ArrayList<String>();
		dayWkMtList.add(result[3]);
		dayWkMtList.add(result[5]);
		
		setupSecondsTab(tabFolder, result[0]);
		setupMinutesTab(tabFolder, result[1]);
		setupHoursTab(tabFolder, result[2]);
		setupDayWkMtTab(tabFolder, dayWkMtList);
	    setupMonthTab(tabFolder, result[4]);
	    
	    // A six-field seed passes an empty year, which makes the Year tab preselect "No specific
	    // year".
	    if (result.length == 7) {	
	    	setupYearTab(tabFolder, result[6]);
	    }
	    else {
	    	setupYearTab(tabFolder, "");
	    }
		  
		  // Sizes the folder to fit its largest tab page.
		  tabFolder.pack();	
	}
		
	/**
	 * Every field except year must hold at least one character. A box holding only spaces passes
	 * here, but the spaces are stripped before the per-field checks in verifyEditBoxInput.
	 */
	private boolean verifyNotEmptyNull() {
		if (secs.getText() == null || secs.getText().length() == 0 || mins.getText() == null || mins.getText().length() == 0 
				|| hrs.getText() == null || hrs.getText().length() == 0 || daymth.getText() == null 
				|| daymth.getText().length() == 0 || daywk.getText() == null || daywk.getText().length() == 0
				|| mth.getText() == null || mth.getText().length() == 0) {
			// Returns whatever MsgBox.showError returns. The same pattern is used by every check
			// in this class.
			return MsgBox.showError("Only the year field can be left empty. Please enter data in other fields.", 
					"WARNING - INVALID INPUT");
		}
		
		return true;
	}
	
	/**
	 * Exactly one of the two day fields must be exactly "?". Day of month "?" with day of week
	 * "MON" passes; "?" in both fails the first test; "*" in both fails the second. The comparison
	 * is exact, so " ?" does not count as "?".
	 */
	private boolean verifyDayWkMtValid() {
		//need to check day of week and day of month
		if (daywk.getText().equals("?") && daymth.getText().equals("?")) {
			return MsgBox.showError("The value ? must be set in only one of the day of the week/day of the month fields.", 
					"WARNING - INVALID INPUT");
		}
		if (!daywk.getText().equals("?") && !daymth.getText().equals("?")) {
			return MsgBox.showError("The value ? must be set in either the day of the week field or the day of the month field.", 
					"WARNING - INVALID INPUT");
		}
		
		return true;
    }
	/**
	 * Runs the checks in order: non-empty fields, the "?" rule, then each field in turn, verified
	 * and then stored. Spaces are removed before both the check and the store, so " 0, 15 "
	 * becomes "0,15". When a later field fails, the fields before it are already stored in the
	 * builder; the next successful pass overwrites all seven.
	 */
	private boolean verifyEditBoxInput() {
		if (!verifyNotEmptyNull())
			return false;
		if (!verifyDayWkMtValid())
			return false;
		// verify each field and pass it to the builder
		if (!CronExpressionBuilder.verifySecsField(secs.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setSeconds(secs.getText().replaceAll(" ",""));
		if (!CronExpressionBuilder.verifyMinsField(mins.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setMinutes(mins.getText().replaceAll(" ",""));
		if (!CronExpressionBuilder.verifyHoursField(hrs.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setHours(hrs.getText().replaceAll(" ",""));
		if (!CronExpressionBuilder.verifyDayWeekField(daywk.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setDayOfWeek(daywk.getText().replaceAll(" ",""));
		
		if (!CronExpressionBuilder.verifyDayMonthField(daymth.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setDayOfMonth(daymth.getText().replaceAll(" ",""));
		
		if (!CronExpressionBuilder.verifyMonthField(mth.getText().replaceAll(" ",""))) {
			return false;
		}
		cronExpressionBuilder.setMonth(mth.getText().replaceAll(" ",""));
		
		// An empty year box becomes "", which goes through verifyYearField and is then stored.
		if (!CronExpressionBuilder.verifyYearField(yr.getText().replaceAll(" ","")))
			return false;
		cronExpressionBuilder.setYear(yr.getText().replaceAll(" ",""));
		return true;
	}
	
	
	
	/**
	 * Sets the inactive day field to "?" first, requires a selected radio in the active day list,
	 * and then calls verifyInput once per field. The day result is worked out before the combined
	 * test, so the builder's day setup has already run even when the seconds check then fails.
	 */
	private boolean validateTabbedInput() {
		boolean resultOfSelection = false;
		//day of month or day of week
		if (dayOfWeekSelected) {
			//set day of month unspecified
			cronExpressionBuilder.setDayOfMonth("?");
			String buttonSelected = null;
			for (Button b : daywkButtonList) {
				// Only radio buttons count, and the first selected one in the list wins.
				if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
					buttonSelected = b.getText();
					break;
				}
			}
			// After the user switches the Day combo, the newly shown page may have no radio
			// selected. For example, the default seed switched to Day of Week with nothing chosen
			// ends here with an error.
			if (buttonSelected == null || buttonSelected.length() == 0) {
				return MsgBox.showError("At least one button must be selected in the day of week tab.", "WARNING - INVALID INPUT");
			}
			
			resultOfSelection = verifyInput(TimeUnit.DAY_OF_WEEK);	
		}
		else { 
			cronExpressionBuilder.setDayOfWeek("?");
			String buttonSelected = null;
			for (Button b : daymtButtonList) {
				if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
					buttonSelected = b.getText();
					break;
				}
			}
			if (buttonSelected == null || buttonSelected.length() == 0) {
				return MsgBox.showError("At least one button must be selected in the day of month tab.", "WARNING - INVALID INPUT");
			}
			
			resultOfSelection = verifyInput(TimeUnit.DAY_OF_MONTH);
	      
		}
			
		// Evaluated left to right with short-circuiting: seconds, minutes, hours, the precomputed
		// day result, month, year. The first failure stops the remaining setup calls.
		if (!verifyInput(TimeUnit.SECOND) ||  !verifyInput(TimeUnit.MINUTES) || !verifyInput(TimeUnit.HOURS) || 
				!resultOfSelection ||  !verifyInput(TimeUnit.MONTH) || !verifyInput(TimeUnit.YEAR)) {
			return false;
		}
		else
		return true;
	}
		
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter triggers okPressed.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		if (!disableHelp) {
			String helpID = getHelpID();
			if ((helpID != null) && (helpID.length() > 0)) {
				// helpButton is the inherited field, assigned only when help is allowed and the
				// help ID is non-empty.
				helpButton = createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
			}
		}	
	}
	
	@Override
	protected void okPressed() {
      
			// A failed check returns here, so the dialog stays open with the error shown and no
			// value is stored.
			if (!validateAll())
                return;

        // Reads the same builder state that validateAll just displayed, so the returned text
        // matches the Results box. The value is stored before super.okPressed closes the dialog.
        setReturnedCronExpression(cronExpressionBuilder.toString());
        super.okPressed();
	}

	/**
	 * Builds a Quartz CronExpression from the builder's text; its constructor throws on bad
	 * syntax, and the catch block rethrows the exception unchanged to validateAll. For a valid
	 * expression it appends the first fire time after now, or a note when there is none. For
	 * example, "0 0 12 1 1 ? 1990" parses but has no future fire time, so the note is appended.
	 */
	private void nextFireTimes() throws Exception {
		try {
			String valueGenerated = cronExpressionBuilder.toString();
			CronExpression cronExpression = new CronExpression(valueGenerated);
			if (CronExpression.isValidExpression(valueGenerated)) {
			  Date date = new Date();
			  // getNextValidTimeAfter returns null when no later time matches, which chooses the
			  // second message.
			  date = cronExpression.getNextValidTimeAfter(new Date());
			  if (date != null)
			      nextFire.append("Next fire event:  " + date.toString() + "\n");
			  else
				  nextFire.append("The expression is valid but does not have a next\n fire time.\nPlease review the cron expression.");
			}
			else { 
				  nextFire.append("The expression is not valid");
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * For the given field, scans that tab's radio list for the first selected button, stores its
	 * label in the matching *TabButton field, and passes the label to the builder's setup method
	 * for that field. A false from the builder makes this return false. The empty statement after
	 * each if means success just breaks out and the method returns true.
	 */
	private boolean verifyInput(TimeUnit timeUnit) {
		switch (timeUnit)
        {
            case SECOND:
               for (Button b : secButtonList) {
            	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
            		   secTabButton = b.getText();
            		   break;
            	   }
               }
               // If no seconds radio is selected, secTabButton keeps its earlier value, or is
               // still null, and that value is what the builder receives.
               if (cronExpressionBuilder.setupSeconds(secTabButton))
                 ;
               else
            	   return false;
                break;
            case MINUTES:
                 for (Button b : minButtonList) {
              	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
              		   minTabButton = b.getText();
              		   break;
              	   }
                 }
                 if (cronExpressionBuilder.setupMinutes(minTabButton))
                         ;
                 else
              	   return false;              
                 break;
            case HOURS:
                 for (Button b : hrButtonList) {
               	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
               		   hrTabButton = b.getText();
               		   break;
               	   }
                  }
                  if (cronExpressionBuilder.setupHours(hrTabButton)) 
                          ;
                  else 
         			   return false;
 
                break;
            case DAY_OF_MONTH:
                for (Button b : daymtButtonList) {
            	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
            		   dayMtTabButton = b.getText();
            		   // The chosen label is logged through Trace to help follow the day-of-month
            		   // choice.
            		   Trace.info("Button selected in day of month field is:" +dayMtTabButton);
            		   break;
            	   }
                }
                if (cronExpressionBuilder.setupDayMt(dayMtTabButton))
                        ;
                else
         			   return false;
                 break;
            case MONTH:
                for (Button b : mtButtonList) {
             	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
             		   mtTabButton = b.getText();
             		   break;
             	   }
                 }
                if (cronExpressionBuilder.setupMt(mtTabButton))
                        ;
                else
         			   return false;
                break;
            case DAY_OF_WEEK:
               
               for (Button b : daywkButtonList) {
             	   if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
             		   dayWkTabButton = b.getText();
             		   // The day-of-week label is logged the same way as the day-of-month one.
             		   Trace.info("Button selected in day of week field is:" +dayWkTabButton);
             		   break;
             	   }
               }
               if (cronExpressionBuilder.setupDayWk(dayWkTabButton)) 
                    ;
              else 
        			   return false;
               break;
            case YEAR:  
            	for (Button b : yrButtonList) {
            		if ((b.getStyle() & SWT.RADIO) > 0 && b.getSelection()) {
              		   yrTabButton = b.getText();
              		   break;
              	   }
            	}
                if (cronExpressionBuilder.setupYr(yrTabButton))
                   ;
                else
        			   return false;
                break;  
            // Every TimeUnit constant has its own case, so default only breaks.
            default:
                break;
           }
		return true;
	}
	
	/**
	 * Builds the Seconds page with five radio options: every second, one second, a range, a start
	 * with a repeat step, and a comma list. Each radio's listener enables its own inputs and
	 * pushes their current values into the builder, and each spinner or text listener keeps the
	 * builder up to date as values change. The seed value picks the starting option at the end.
	 * Every radio is added to secButtonList in creation order.
	 */
	private void setupSecondsTab(TabFolder tabFolder, String value) {
	 ///////////////////////////
     // do tab for seconds
     ////////////////////////////
     final TabItem itemSec = new TabItem (tabFolder, SWT.NO_FOCUS);
     itemSec.setText("Seconds");
     
     // The page is a child of the TabFolder itself, which SWT requires for a control passed to
     // TabItem.setControl.
     final Composite compositesec = new Composite (tabFolder, SWT.NONE);
     final GridLayout gl_compositesec = new GridLayout(1, true);
	 compositesec.setLayout(gl_compositesec);
     compositesec.setLayoutData(SWTUtil.getFillSpanGrid(1));
     itemSec.setControl(compositesec);
     
     // An empty label used as a spacer row above the instructions.
     Label sl = new Label(compositesec, SWT.NONE);	 
     Label l = new Label(compositesec, SWT.NONE);	 
     l.setText("Select one of the following second options.\nDefault is Every second of each minute");
    
    Composite root = new Composite(compositesec, SWT.NONE);
	// Six columns. Each option fills one row of six cells; for example, the range row is radio,
	// "Second", from-spinner, "to Second", to-spinner, "of the Minute".
	root.setLayout(new GridLayout(6, false));
    
    //****** EVERY SECOND OPTION *******
    final Button   everySelector   = new Button(root, SWT.RADIO);
    everySelector.setText("Every Second of the Minute");
    // Preselected as the default. The seed code later clears it explicitly, because calling
    // setSelection on another radio does not deselect this one.
    everySelector.setSelection(true);
    secButtonList.add(everySelector);
    //make the button take up the whole row

    GridData gridDataEvery = new GridData();
    gridDataEvery.horizontalAlignment = SWT.FILL;
    gridDataEvery.grabExcessHorizontalSpace = true;
    gridDataEvery.horizontalSpan = 6;
    everySelector.setLayoutData(gridDataEvery);
 
    everySelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
        { 
          cronExpressionBuilder.setSeconds( "*");
        }
    });
               
// ****** ALL OTHER OPTIONS FOR SELECTING SECONDS******
    final Button userSelector = new Button(root, SWT.RADIO);
    userSelector.setText("Just on Second");
    secButtonList.add(userSelector);
    final Spinner spinner = new Spinner(root, SWT.BORDER);
    // The spinner range is 0 to 59, the valid seconds.
    spinner.setMaximum(59);
    spinner.setMinimum(0);
    spinner.setEnabled(false);
    GridData gridDataUser = new GridData();
    gridDataUser.horizontalAlignment = SWT.FILL;
    gridDataUser.grabExcessHorizontalSpace = false;
    gridDataUser.horizontalSpan = 4;
    Label userText = new Label(root, SWT.NONE);
    userText.setText("of the Minute");
    userText.setLayoutData(gridDataUser);
    userSelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // SWT also sends a selection event to the radio that loses the selection, so getSelection
        // tells the two cases apart: selecting enables the spinner and pushes its value,
        // deselecting disables it.
        if (userSelector.getSelection())
        {
          spinner.setEnabled(true);	
          cronExpressionBuilder.setSeconds(Integer.toString(spinner.getSelection()));
        }
        else
	        {
	          spinner.setEnabled(false);	
	        }
	      }
    });
    
    spinner.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  // Keeps the builder's single-second value in step with the spinner, as a decimal string
    	  // such as "30".
    	  cronExpressionBuilder.setSeconds(Integer.toString(spinner.getSelection()));
    	}
	});     
    
    final Button rangeSelector = new Button(root, SWT.RADIO);
    rangeSelector.setText("Range from");
    secButtonList.add(rangeSelector);
    Label from = new Label(root, SWT.NONE);
    from.setText("Second");
    final Spinner spinnerFrom = new Spinner(root, SWT.BORDER);
    spinnerFrom.setMaximum(59);
    spinnerFrom.setMinimum(0);
    spinnerFrom.setEnabled(false);
    Label to = new Label(root, SWT.NONE);
    to.setText("to Second");
    final Spinner spinnerTo = new Spinner(root, SWT.BORDER);
    spinnerTo.setMaximum(59);
    spinnerTo.setMinimum(0);
    spinnerTo.setEnabled(false);
    Label label = new Label(root, SWT.NONE);
    label.setText("of the Minute");
    
    rangeSelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        spinnerTo.setEnabled(rangeSelector.getSelection());
        spinnerFrom.setEnabled(rangeSelector.getSelection());
        if (rangeSelector.getSelection())
        {
          spinnerTo.setEnabled(true);
          spinnerFrom.setEnabled(true);
          // Both range ends go to the builder as decimal strings, for example "10" and "20" for a
          // range from 10 to 20.
          cronExpressionBuilder.setSecRangeFrom(Integer.toString(spinnerFrom.getSelection()));
          cronExpressionBuilder.setSecRangeTo(Integer.toString(spinnerTo.getSelection()));
        }
        else
        {
          spinnerFrom.setEnabled(false);
          spinnerTo.setEnabled(false);
        }      
      }
    });
    spinnerFrom.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setSecRangeFrom(Integer.toString(spinnerFrom.getSelection()));
    }
	});
    
    spinnerTo.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setSecRangeTo(Integer.toString(spinnerTo.getSelection()));
    }
	});
    
    final Button incrementSelector = new Button(root, SWT.RADIO);
    incrementSelector.setText("Start on");
    secButtonList.add(incrementSelector);
    Label start = new Label(root, SWT.NONE);
    start.setText("Second");
    final Spinner spinnerStart = new Spinner(root, SWT.BORDER);
    spinnerStart.setMaximum(59);
    spinnerStart.setMinimum(0);
    spinnerStart.setEnabled(false);
    Label inc = new Label(root, SWT.NONE);
    inc.setText("and repeat every");    
    final Spinner spinnerEnd = new Spinner(root, SWT.BORDER);
    // The repeat step also runs from 0 to 59.
    spinnerEnd.setMaximum(59);
    spinnerEnd.setMinimum(0);
    spinnerEnd.setEnabled(false);
   
    incrementSelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
   	   public void widgetSelected(SelectionEvent  event) {
     	if (incrementSelector.getSelection())
        {
          spinnerStart.setEnabled(true);
          spinnerEnd.setEnabled(true);
          // Start and step go to the builder as strings. For example, start 5 with step 15 sends
          // "5" and "15".
          cronExpressionBuilder.setSecStartVal(Integer.toString(spinnerStart.getSelection()));
          cronExpressionBuilder.setSecIncrementVal(Integer.toString(spinnerEnd.getSelection()));
             
        }
        else
        {
          spinnerStart.setEnabled(false);
          spinnerEnd.setEnabled(false);
        }      
      }
    });
       spinnerStart.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setSecStartVal(Integer.toString(spinnerStart.getSelection()));
    }
	});
    
    spinnerEnd.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setSecIncrementVal(Integer.toString(spinnerEnd.getSelection()));
    }
	});
    Label on = new Label(root, SWT.NONE);
    on.setText("Seconds");
    final Button selectionOf = new Button(root, SWT.RADIO);
    selectionOf.setText("On multiple");
    selectionOf.setToolTipText("Multiple seconds in the range of 0-59 separated by a comma");
    secButtonList.add(selectionOf);
    final Text selectionText = new Text(root, SWT.BORDER);
    selectionOf.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // This radio only enables or disables the text box. The builder gets the list through the
        // text box's modify listener.
        selectionText.setEnabled(selectionOf.getSelection());      
      }
    });
    Label selectionLabel = new Label(root, SWT.NONE);
    selectionLabel.setText("Seconds of the Minute");
    GridData gridDataSelection = new GridData();
    gridDataSelection.horizontalAlignment = SWT.FILL;
    gridDataSelection.grabExcessHorizontalSpace = true;
    gridDataSelection.horizontalSpan = 2;
    selectionText.setLayoutData(gridDataSelection);
    selectionText.setEnabled(false);
    Label sl2 = new Label(root, SWT.NONE);  
    
    selectionText.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  // The raw text is passed as typed, with no trimming or checking here.
    	  cronExpressionBuilder.setSecSelection(selectionText.getText());
    }
	}); 
    // add a couple blank labels for looks
    Label lab = new Label(root, SWT.NONE);
    // Blank labels that fill the cells left over in the six-column grid after the list row.
    Label  lab2 = new Label(root, SWT.NONE);
    
    // The seed value is matched in this order: "*", then "-", then "/", then ",", then a plain
    // number. A value that mixes a range, a step or a list goes to the comma-list branch.
    if (value.equals("*")) {
    	everySelector.setSelection(true);
    	cronExpressionBuilder.setSeconds(value);
    }
    else if (value.contains("-") && !value.contains("/") && !value.contains(",")) {
    	rangeSelector.setSelection(true);
    	everySelector.setSelection(false);
    	cronExpressionBuilder.setSeconds(value);
    	int indexOf = value.indexOf("-", 0);
    	spinnerFrom.setEnabled(true);
    	spinnerTo.setEnabled(true);
    	spinnerFrom.setSelection(Integer.parseInt(value.substring(0, indexOf)));
    	spinnerTo.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
    }
    else if (value.contains("/") && !value.contains("-") && !value.contains(",")) {
    	incrementSelector.setSelection(true);
    	everySelector.setSelection(false);
    	int indexOf = value.indexOf("/", 0);
    	spinnerStart.setEnabled(true);
    	spinnerEnd.setEnabled(true);
    	spinnerStart.setSelection(value.startsWith("*") ? 0 : Integer.parseInt(value.substring(0, indexOf)));
    	cronExpressionBuilder.setSecStartVal(Integer.toString(spinnerStart.getSelection()));
    	spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
    	cronExpressionBuilder.setSeconds(value);
    }
    else if (value.contains(",") || value.contains("/")) {
    	selectionOf.setSelection(true);
    	everySelector.setSelection(false);
    	// just copy the second value to the edit box
    	selectionText.setText(value);
    	selectionText.setEnabled(true);
    	cronExpressionBuilder.setSeconds(value);
    }
    // just on a certain second
    else {
     userSelector.setSelection(true);
     everySelector.setSelection(false);
   	 spinner.setEnabled(true);
   	 // The plain-number branch expects a value Integer.parseInt accepts, such as "30". Any other
   	 // leftover text, such as "?", throws NumberFormatException while the dialog area is being
   	 // built.
   	 spinner.setSelection(Integer.parseInt(value));
     cronExpressionBuilder.setSeconds(value);
    }
	}
	
	/**
	 * Builds the Minutes page with the same five options and layout as the Seconds page. It writes
	 * through the setMin* methods and setMinutes, and its seed matching follows the same order.
	 */
	private void setupMinutesTab(TabFolder tabFolder, String value) {
     ///////////////////////////
     // do tab for minutes
     ////////////////////////////
     final TabItem itemMin = new TabItem (tabFolder, SWT.NO_FOCUS);
     itemMin.setText("Minutes");
     
     final Composite compositeMin = new Composite (tabFolder, SWT.NONE);
     final GridLayout gl_compositeMin = new GridLayout(1, true);
     compositeMin.setLayout(gl_compositeMin);
     compositeMin.setLayoutData(SWTUtil.getFillSpanGrid(1));
     itemMin.setControl(compositeMin);
     
     Label slab = new Label(compositeMin, SWT.NONE);	 
     Label labMin = new Label(compositeMin, SWT.NONE);	 
     labMin.setText("Select one of the following Minute options.\nDefault is Every Minute of each Hour");
     
    final Composite root = new Composite(compositeMin, SWT.NONE);
 	// Six columns, filled row by row exactly as on the Seconds page.
 	root.setLayout(new GridLayout(6, false));
     
 	 //****** EVERY MINUTE OPTION *******
	    final Button everySelector = new Button(root, SWT.RADIO);
	    everySelector.setText("Every Minute of the Hour");
	    everySelector.setSelection(true);
	    minButtonList.add(everySelector);
	    GridData gridDataEvery = new GridData();
	    gridDataEvery.horizontalAlignment = SWT.FILL;
	    gridDataEvery.grabExcessHorizontalSpace = true;
	    gridDataEvery.horizontalSpan = 6;
	    everySelector.setLayoutData(gridDataEvery);

	    everySelector.addSelectionListener(new SelectionAdapter()
        {
          @Override
          public void widgetSelected(SelectionEvent e)
          {
            cronExpressionBuilder.setMinutes("*");
          }
	    });      
 // ****** ALL OTHER OPTIONS FOR SELECTING MINUTES******
	    final Button userSelector = new Button(root, SWT.RADIO);
	    userSelector.setText("Just on Minute");
	    minButtonList.add(userSelector);
	    final Spinner spinner = new Spinner(root, SWT.BORDER);
	    // The spinner range is 0 to 59, the valid minutes.
	    spinner.setMaximum(59);
	    spinner.setMinimum(0);
	    spinner.setEnabled(false);
	    GridData gridDataUser = new GridData();
	    gridDataUser.horizontalAlignment = SWT.FILL;
	    gridDataUser.grabExcessHorizontalSpace = false;
	    gridDataUser.horizontalSpan = 4;
	    Label userText = new Label(root, SWT.NONE);
	    userText.setText("of the Hour");
	    userText.setLayoutData(gridDataUser);
	    userSelector.addSelectionListener(new SelectionAdapter()
	    {
	      @Override
	      public void widgetSelected(SelectionEvent e)
	      {
	        if (userSelector.getSelection())
	        {
	          spinner.setEnabled(true);
	          // Pushed when the radio becomes selected, so the builder gets the spinner's current
	          // minute even if the user never changes it.
	          cronExpressionBuilder.setMinutes(Integer.toString(spinner.getSelection()));
	        }
	        else
	        {
	          spinner.setEnabled(false);
	        }      
	      }
	    });
	    spinner.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinutes(Integer.toString(spinner.getSelection()));
	    	}
		});     
	    
	    final Button rangeSelector = new Button(root, SWT.RADIO);
	    rangeSelector.setText("Range from");
	    minButtonList.add(rangeSelector);
	    Label from = new Label(root, SWT.NONE);
	    from.setText("Minute");
	    // create spinner for range of minutes
	    final Spinner spinnerFrom = new Spinner(root, SWT.BORDER);
	    spinnerFrom.setMaximum(59);
	    spinnerFrom.setMinimum(0);
	    spinnerFrom.setEnabled(false);
	    Label to = new Label(root, SWT.NONE);
	    to.setText("to Minute");
	    final Spinner spinnerTo = new Spinner(root, SWT.BORDER);
	    spinnerTo.setMaximum(59);
	    spinnerTo.setMinimum(0);
	    spinnerTo.setEnabled(false);
	    Label label = new Label(root, SWT.NONE);
	    label.setText("of the Hour");
	    
	    rangeSelector.addSelectionListener(new SelectionAdapter()
		    {
	      @Override
	      public void widgetSelected(SelectionEvent e)
	      {
	        if (rangeSelector.getSelection())
	        {
	          spinnerTo.setEnabled(true);
	          spinnerFrom.setEnabled(true);
	          // Both range ends are sent as soon as the range radio is chosen, for example "0" and
	          // "30".
	          cronExpressionBuilder.setMinRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	          cronExpressionBuilder.setMinRangeTo(Integer.toString(spinnerTo.getSelection()));
	        }
	        else
	        {
	          spinnerTo.setEnabled(false);
	          spinnerFrom.setEnabled(false);
	        }      
	      }
	    });
	    spinnerFrom.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	    	}
		});     
	    
	     spinnerTo.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinRangeTo(Integer.toString(spinnerTo.getSelection()));
	    	}
		});     
	    
	    final Button incrementSelector = new Button(root, SWT.RADIO);
	    incrementSelector.setText("Start on");
	    minButtonList.add(incrementSelector);
	    Label start = new Label(root, SWT.NONE);
	    start.setText("Minute");
	    final Spinner spinnerStart = new Spinner(root, SWT.BORDER);
	    spinnerStart.setMaximum(59);
	    spinnerStart.setMinimum(0);
	    spinnerStart.setEnabled(false);
	    Label inc = new Label(root, SWT.NONE);
	    inc.setText("and repeat every");    
	    final Spinner spinnerEnd = new Spinner(root, SWT.BORDER);
	    spinnerEnd.setMaximum(59);
	    spinnerEnd.setMinimum(0);
	    spinnerEnd.setEnabled(false);
	    incrementSelector.addSelectionListener(new SelectionAdapter()
	    {
	      @Override
	      public void widgetSelected(SelectionEvent e)
	      {
	        if (incrementSelector.getSelection())
	        {
	          spinnerStart.setEnabled(true);
	          spinnerEnd.setEnabled(true);
	          cronExpressionBuilder.setMinStartVal(Integer.toString(spinnerStart.getSelection()));
	          cronExpressionBuilder.setMinIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	        }
	        else
	        {
	          spinnerStart.setEnabled(false);
	          spinnerEnd.setEnabled(false);
	        }      
	      }
	    });
	    spinnerStart.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinStartVal(Integer.toString(spinnerStart.getSelection()));
	    	}
		});     
	    
	     spinnerEnd.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	    	}
		});     
	    
	    Label on = new Label(root, SWT.NONE);
	    on.setText("Minutes");
	    final Button selectionOf = new Button(root, SWT.RADIO);
	    selectionOf.setText("On multiple");
	    minButtonList.add(selectionOf);
	    selectionOf.setToolTipText("Multiple minutes in the range of 0-59 separated by a comma");
	    final Text selectionText = new Text(root, SWT.BORDER);
	    selectionOf.addSelectionListener(new SelectionAdapter()
	    {
	      @Override
	      public void widgetSelected(SelectionEvent e)
	      {
	        selectionText.setEnabled(selectionOf.getSelection());      
	      }
	    });
	    Label selectionLabel = new Label(root, SWT.NONE);
	    selectionLabel.setText("Minutes of the Hour");
	    GridData gridDataSelection = new GridData();
	    gridDataSelection.horizontalAlignment = SWT.FILL;
	    gridDataSelection.grabExcessHorizontalSpace = true;
	    gridDataSelection.horizontalSpan = 2;
	    selectionText.setLayoutData(gridDataSelection);
	    selectionText.setEnabled(false);
	    Label sl2 = new Label(root, SWT.NONE);  
	    
	    selectionText.addModifyListener(new ModifyListener()
	    {
	      @Override
	      public void  modifyText(ModifyEvent e) {
	    	  cronExpressionBuilder.setMinSelection(selectionText.getText());
	    	}
		});     
	    
	    if (value.equals("*")) {
	    	everySelector.setSelection(true);
	    	cronExpressionBuilder.setMinutes(value);
	    }
	    else if (value.contains("-") && !value.contains("/") && !value.contains(",")) {
	    	rangeSelector.setSelection(true);
	    	everySelector.setSelection(false);
	    	cronExpressionBuilder.setMinutes(value);
	    	int indexOf = value.indexOf("-", 0);
	    	spinnerFrom.setEnabled(true);
	    	spinnerTo.setEnabled(true);
	    	spinnerFrom.setSelection(Integer.parseInt(value.substring(0, indexOf)));
	    	spinnerTo.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
	    }
	    else if (value.contains("/") && !value.contains("-") && !value.contains(",")) {
	    	incrementSelector.setSelection(true);
	    	everySelector.setSelection(false);
	    	int indexOf = value.indexOf("/", 0);
	    	spinnerStart.setEnabled(true);
	    	spinnerEnd.setEnabled(true);
	    	spinnerStart.setSelection(value.startsWith("*") ? 0 : Integer.parseInt(value.substring(0, indexOf)));
	    	cronExpressionBuilder.setMinStartVal(Integer.toString(spinnerStart.getSelection()));
	    	spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
	    	cronExpressionBuilder.setMinutes(value);
	    }
	    else if (value.contains(",") || value.contains("/")) {
	    	selectionOf.setSelection(true);
	    	everySelector.setSelection(false);
	    	// just copy the minute value to the edit box
	    	selectionText.setText(value);
	    	selectionText.setEnabled(true);
	    	cronExpressionBuilder.setMinutes(value);
	    }
	    // just on a certain minute
	    else {
	     userSelector.setSelection(true);
	     everySelector.setSelection(false);
	   	 spinner.setEnabled(true);
	   	 // Needs a number that Integer.parseInt accepts, such as "45"; other text throws
	   	 // NumberFormatException.
	   	 spinner.setSelection(Integer.parseInt(value));
	     cronExpressionBuilder.setMinutes(value);
	    }
	}
	
/**
 * Builds the Hours page with six radio options: the five used on the Minutes page plus a box for
 * several ranges. The seed is matched in a different order here, and the radios are added to
 * hrButtonList only after seeding, in their own order. verifyInput looks only for the selected
 * radio, so that order matters only if more than one radio were selected.
 */
private void setupHoursTab(TabFolder tabFolder, String value) {
   ///////////////////////////
   // do tab for hours
   ////////////////////////////
   final TabItem itemHr = new TabItem (tabFolder, SWT.NO_FOCUS);
   itemHr.setText("Hours");
   
   final Composite compositeHr = new Composite (tabFolder, SWT.NONE);
   final GridLayout gl_compositeHr = new GridLayout(1, true);
   compositeHr.setLayout(gl_compositeHr);
   compositeHr.setLayoutData(SWTUtil.getFillSpanGrid(1));
   itemHr.setControl(compositeHr);
   
   Label slab = new Label(compositeHr, SWT.NONE);	 
   Label labHr = new Label(compositeHr, SWT.NONE);	 
   labHr.setText("Select one of the following Hour options.\nDefault is Every Hour of each Day");
   
  final Composite root = new Composite(compositeHr, SWT.NONE);
  root.setLayout(new GridLayout(6, false));
  
//****** EVERY HOUR OPTION *******
  final Button everySelector = new Button(root, SWT.RADIO);
  everySelector.setText("Every Hour of the Day");
  everySelector.setSelection(true);
  GridData gridDataEvery = new GridData();
  gridDataEvery.horizontalAlignment = SWT.FILL;
  gridDataEvery.grabExcessHorizontalSpace = true;
  gridDataEvery.horizontalSpan = 6;
  everySelector.setLayoutData(gridDataEvery);
  everySelector.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      cronExpressionBuilder.setHours("*");
    }
  });      
// ****** ALL OTHER OPTIONS FOR SELECTING HOURS******
  final Button userSelector = new Button(root, SWT.RADIO);
  userSelector.setText("Just on Hour");
  final Spinner spinner = new Spinner(root, SWT.BORDER);
  // The spinner range is 0 to 23, the valid hours.
  spinner.setMaximum(23);
  spinner.setMinimum(0);
  spinner.setEnabled(false);
  GridData gridDataUser = new GridData();
  gridDataUser.horizontalAlignment = SWT.FILL;
  gridDataUser.grabExcessHorizontalSpace = false;
  gridDataUser.horizontalSpan = 4;
  Label userText = new Label(root, SWT.NONE);
  userText.setText("of the Day");
  userText.setLayoutData(gridDataUser);
  userSelector.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      if (userSelector.getSelection())
      {
        spinner.setEnabled(true);
        // Pushed when the radio becomes selected, so the builder gets the current hour even if the
        // spinner is never changed.
        cronExpressionBuilder.setHours(Integer.toString(spinner.getSelection()));
      }
      else
      {
        spinner.setEnabled(false);
      }      
    }
  });

  spinner.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  cronExpressionBuilder.setHours(Integer.toString(spinner.getSelection()));
  	}
	});     

  final Button rangeSelector = new Button(root, SWT.RADIO);
  rangeSelector.setText("Range from");
  
  Label from = new Label(root, SWT.NONE);
  from.setText("Hour");
  // create spinner for range of hours
  final Spinner spinnerFrom = new Spinner(root, SWT.BORDER);
  spinnerFrom.setMaximum(23);
  spinnerFrom.setMinimum(0);
  spinnerFrom.setEnabled(false);
  Label to = new Label(root, SWT.NONE);
  to.setText("to Hour");
  final Spinner spinnerTo = new Spinner(root, SWT.BORDER);
  spinnerTo.setMaximum(23);
  spinnerTo.setMinimum(0);
  spinnerTo.setEnabled(false);
  Label label = new Label(root, SWT.NONE);
  label.setText("of the Day");
  
  rangeSelector.addSelectionListener(new SelectionAdapter()
	    {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      if (rangeSelector.getSelection())
      {
        spinnerTo.setEnabled(true);
        spinnerFrom.setEnabled(true);
        // Range ends are sent as decimal strings, for example "9" and "17".
        cronExpressionBuilder.setHrRangeFrom(Integer.toString(spinnerFrom.getSelection()));
        cronExpressionBuilder.setHrRangeTo(Integer.toString(spinnerTo.getSelection()));
      }
      else
      {
        spinnerTo.setEnabled(false);
        spinnerFrom.setEnabled(false);
      }      
    }
  });
  spinnerFrom.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  cronExpressionBuilder.setHrRangeFrom(Integer.toString(spinnerFrom.getSelection()));
  	}
	});     
  
   spinnerTo.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  cronExpressionBuilder.setHrRangeTo(Integer.toString(spinnerTo.getSelection()));
  	}
	});     
  
  final Button incrementSelector = new Button(root, SWT.RADIO);
  incrementSelector.setText("Start on");
  Label start = new Label(root, SWT.NONE);
  start.setText("Hour");
  final Spinner spinnerStart = new Spinner(root, SWT.BORDER);
  spinnerStart.setMaximum(23);
  spinnerStart.setMinimum(0);
  spinnerStart.setEnabled(false);
  Label inc = new Label(root, SWT.NONE);
  inc.setText("and repeat every");    
  final Spinner spinnerEnd = new Spinner(root, SWT.BORDER);
  spinnerEnd.setMaximum(23);
  spinnerEnd.setMinimum(0);
  spinnerEnd.setEnabled(false);
  incrementSelector.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      if (incrementSelector.getSelection())
      {
        spinnerStart.setEnabled(true);
        spinnerEnd.setEnabled(true);
        // Start and step go to the builder as strings, for example "8" and "4" for every four
        // hours from 8.
        cronExpressionBuilder.setHrStartVal(Integer.toString(spinnerStart.getSelection()));
        cronExpressionBuilder.setHrIncrementVal(Integer.toString(spinnerEnd.getSelection()));
      }
      else
      {
        spinnerStart.setEnabled(false);
        spinnerEnd.setEnabled(false);
      }      
    }
  });
  spinnerStart.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  cronExpressionBuilder.setHrStartVal(Integer.toString(spinnerStart.getSelection()));
  	}
	});     
  
   spinnerEnd.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  cronExpressionBuilder.setHrIncrementVal(Integer.toString(spinnerEnd.getSelection()));
  	}
	});    
  Label on = new Label(root, SWT.NONE);
  on.setText("Hours");
  final Button selectionOf = new Button(root, SWT.RADIO);
  selectionOf.setText("On multiple");
  selectionOf.setToolTipText("Multiple hours in the range of 0-23 separated by a comma");
  final Text selectionText = new Text(root, SWT.BORDER);
  selectionOf.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      selectionText.setEnabled(selectionOf.getSelection());      
    }
  });
  Label selectionLabel = new Label(root, SWT.NONE);
  selectionLabel.setText("Hours of the Day");
  GridData gridDataSelection = new GridData();
  gridDataSelection.horizontalAlignment = SWT.FILL;
  gridDataSelection.grabExcessHorizontalSpace = true;
  gridDataSelection.horizontalSpan = 2;
  selectionText.setLayoutData(gridDataSelection);
  selectionText.setEnabled(false);
  Label sl2 = new Label(root, SWT.NONE);
  
  selectionText.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  // The list text goes to setHrSelection as typed.
  	  cronExpressionBuilder.setHrSelection(selectionText.getText());
  	}
	});     
  // Completes the list row: radio (1), text (2), caption (1), blank (1) and this blank (1) make
  // six cells.
  Label sl3 = new Label(root, SWT.NONE);
  //MULTIPLE RANGES OF HOURS
  
  final Button multipleRanges = new Button(root, SWT.RADIO);
  multipleRanges.setText("Multiple ranges");
  // The "Multiple ranges" option takes comma-separated ranges such as "9-12,14-17".
  multipleRanges.setToolTipText("Multiple ranges of hours(0-23) separated by a comma");
  final Text rangesText = new Text(root, SWT.BORDER);
  multipleRanges.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
      rangesText.setEnabled(multipleRanges.getSelection());      
    }
  });
  GridData gridDataSelection1 = new GridData();
  gridDataSelection1.horizontalAlignment = SWT.FILL;
  gridDataSelection1.grabExcessHorizontalSpace = true;
  // Spanning four cells gives radio (1), text (4) and the blank label after it (1), six in all.
  gridDataSelection1.horizontalSpan = 4;
  rangesText.setLayoutData(gridDataSelection1);
  rangesText.setEnabled(false);
  Label lab3 = new Label(root, SWT.NONE);
  
  rangesText.addModifyListener(new ModifyListener()
  {
    @Override
    public void  modifyText(ModifyEvent e) {
  	  // Writes through the same setHrSelection as the list box, so the builder gets either box's
  	  // text through one setter.
  	  cronExpressionBuilder.setHrSelection(rangesText.getText());
  	}
	});     
  
  
  
  if (value.equals("*")) {
  	everySelector.setSelection(true);
  	cronExpressionBuilder.setHours(value);
  }
  else if (value.contains(",") && value.contains("-")) {
	  	multipleRanges.setSelection(true);
	  	everySelector.setSelection(false);
	  	// just copy the ranges value to the text box
	  	rangesText.setText(value);
	  	rangesText.setEnabled(true);
	  	cronExpressionBuilder.setHours(value);
	  }
  else if (value.contains("-")) {
  	// The default seed "9-17" lands here: indexOf is 1, so from is 9 and to is 17.
  	rangeSelector.setSelection(true);
  	everySelector.setSelection(false);
  	cronExpressionBuilder.setHours(value);
  	int indexOf = value.indexOf("-", 0);
  	spinnerFrom.setEnabled(true);
  	spinnerTo.setEnabled(true);
  	spinnerFrom.setSelection(Integer.parseInt(value.substring(0, indexOf)));
  	spinnerTo.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
  }
  else if (value.contains("/")) {
  	incrementSelector.setSelection(true);
  	everySelector.setSelection(false);
  	int indexOf = value.indexOf("/", 0);
  	spinnerStart.setEnabled(true);
  	spinnerEnd.setEnabled(true);
  	spinnerStart.setSelection(value.startsWith("*") ? 0 : Integer.parseInt(value.substring(0, indexOf)));
  	cronExpressionBuilder.setHrStartVal(Integer.toString(spinnerStart.getSelection()));
  	spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
  	cronExpressionBuilder.setHours(value);
  }
  else if (value.contains(",")) {
  	selectionOf.setSelection(true);
  	everySelector.setSelection(false);
  	// just copy the hour value to the text box
  	selectionText.setText(value);
  	selectionText.setEnabled(true);
  	cronExpressionBuilder.setHours(value);
  }
  // just on a certain hour
  else {
      userSelector.setSelection(true);
      everySelector.setSelection(false);
   	  spinner.setEnabled(true);
   	  // Needs a number that Integer.parseInt accepts, such as "14"; other text throws
   	  // NumberFormatException.
   	  spinner.setSelection(Integer.parseInt(value));
      cronExpressionBuilder.setHours(value);
  }
  // All six radios are registered here, after seeding, so verifyInput can find whichever one is
  // selected.
  hrButtonList.add(everySelector);
  hrButtonList.add(selectionOf);
  hrButtonList.add(incrementSelector);
  hrButtonList.add(rangeSelector);
  hrButtonList.add(userSelector);
  hrButtonList.add(multipleRanges);
  
}
/**
 * Builds the Month page with five options: every month, one month chosen by name from a combo, a
 * numeric range, a numeric start with a repeat step, and a free list. The seed picks the starting
 * option, and month names are turned into numbers through nameOrNumber.
 */
private void setupMonthTab(TabFolder tabFolder, String value) {
	   ///////////////////////////
	   // do tab for months
	   ////////////////////////////
	   final TabItem itemMt = new TabItem (tabFolder, SWT.NO_FOCUS);
	   itemMt.setText("Month");
	   
	   final Composite compositeMt = new Composite (tabFolder, SWT.NONE);
	   final GridLayout gl_compositeMt = new GridLayout(1, true);
	   compositeMt.setLayout(gl_compositeMt);
	   compositeMt.setLayoutData(SWTUtil.getFillSpanGrid(1));
	   itemMt.setControl(compositeMt);
	   
	   Label slab = new Label(compositeMt, SWT.NONE);	 
	   Label labMt = new Label(compositeMt, SWT.NONE);	 
	   labMt.setText("Select one of the following Month options.\nDefault is Every Month of the Year");
	   
		final Composite root = new Composite(compositeMt, SWT.NONE);
		root.setLayout(new GridLayout(6, false));
		  
	 //****** EVERY MONTH OPTION *******
	  final Button everySelector = new Button(root, SWT.RADIO);
	  everySelector.setText("Every Month of the Year");
	  everySelector.setSelection(true);
	  mtButtonList.add(everySelector);
	  GridData gridDataEvery = new GridData();
	  gridDataEvery.horizontalAlignment = SWT.FILL;
	  gridDataEvery.grabExcessHorizontalSpace = true;
	  gridDataEvery.horizontalSpan = 6;
	  everySelector.setLayoutData(gridDataEvery);
	  everySelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      cronExpressionBuilder.setMonth("*");
	    }
	  });      
	// ****** ALL OTHER OPTIONS FOR SELECTING MONTHS******
	  final Button userSelector = new Button(root, SWT.RADIO);
	  userSelector.setText("Just on");
	  mtButtonList.add(userSelector);
	  final Combo monthsCombo = new Combo(root, SWT.DROP_DOWN | SWT.READ_ONLY);
	  // The names are in calendar order, so an item's index plus one is its month number.
	  // nameOrNumber depends on this order.
	  String [] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	  monthsCombo.setItems(MONTHS);
	  monthsCombo.select(0);
	  monthsCombo.setEnabled(false);
	  GridData gridDataUser = new GridData();
	  gridDataUser.horizontalAlignment = SWT.FILL;
	  gridDataUser.grabExcessHorizontalSpace = false;
	  gridDataUser.horizontalSpan = 4;
	  Label userText = new Label(root, SWT.NONE);
	  userText.setText("of the Year");
	  userText.setLayoutData(gridDataUser);
	  userSelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (userSelector.getSelection())
	      {
	        monthsCombo.setEnabled(true);
	        // The combo sends the month name, such as "MAR", not its number.
	        cronExpressionBuilder.setMonth(monthsCombo.getText());
	      }
	      else
	      {
	        monthsCombo.setEnabled(false);
	      }      
	    }
	  });

	  monthsCombo.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setMonth(monthsCombo.getText());
	  	}
		});     

	  final Button rangeSelector = new Button(root, SWT.RADIO);
	  rangeSelector.setText("Range from");
	  mtButtonList.add(rangeSelector);
	  Label from = new Label(root, SWT.NONE);
	  from.setText("Month");
	  final Spinner spinnerFrom = new Spinner(root, SWT.BORDER);
	  // setMaximum is called before setMinimum, so the range ends up as 1 to 12.
	  spinnerFrom.setMaximum(12);
	  spinnerFrom.setMinimum(1);
	  spinnerFrom.setEnabled(false);
	  Label to = new Label(root, SWT.NONE);
	  to.setText("to Month");
	  final Spinner spinnerTo = new Spinner(root, SWT.BORDER);
	  spinnerTo.setMaximum(12);
	  spinnerTo.setMinimum(1);
	  spinnerTo.setEnabled(false);
	  Label label = new Label(root, SWT.NONE);
	  label.setText("of the Year");
	  
	  rangeSelector.addSelectionListener(new SelectionAdapter()
		    {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (rangeSelector.getSelection())
	      {
	        spinnerTo.setEnabled(true);
	        spinnerFrom.setEnabled(true);
	        // Range ends go to the builder as numbers, for example "1" and "6".
	        cronExpressionBuilder.setMtRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	        cronExpressionBuilder.setMtRangeTo(Integer.toString(spinnerTo.getSelection()));
	      }
	      else
	      {
	        spinnerTo.setEnabled(false);
	        spinnerFrom.setEnabled(false);
	      }      
	    }
	  });
	  spinnerFrom.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setMtRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	  	}
		});     
	  
	   spinnerTo.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setMtRangeTo(Integer.toString(spinnerTo.getSelection()));
	  	}
		});     
	  
	  final Button incrementSelector = new Button(root, SWT.RADIO);
	  incrementSelector.setText("Start on");
	  mtButtonList.add(incrementSelector);
	  Label start = new Label(root, SWT.NONE);
	  start.setText("Month");
	  final Spinner spinnerStart = new Spinner(root, SWT.BORDER);
	  spinnerStart.setMaximum(12);
	  spinnerStart.setMinimum(1);
	  spinnerStart.setEnabled(false);
	  Label inc = new Label(root, SWT.NONE);
	  inc.setText("and repeat every");    
	  final Spinner spinnerEnd = new Spinner(root, SWT.BORDER);
	  spinnerEnd.setMaximum(12);
	  spinnerEnd.setMinimum(1);
	  spinnerEnd.setEnabled(false);
	  incrementSelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (incrementSelector.getSelection())
	      {
	        spinnerStart.setEnabled(true);
	        spinnerEnd.setEnabled(true);
	        // Start and step are numeric, for example "3" and "2" for every second month from
	        // March.
	        cronExpressionBuilder.setMtStartVal(Integer.toString(spinnerStart.getSelection()));
	        cronExpressionBuilder.setMtIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	      }
	      else
	      {
	        spinnerStart.setEnabled(false);
	        spinnerEnd.setEnabled(false);
	      }      
	    }
	  });
	  spinnerStart.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setMtStartVal(Integer.toString(spinnerStart.getSelection()));
	  	}
		});     
	  
	   spinnerEnd.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setMtIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	  	}
		});    
	  Label on = new Label(root, SWT.NONE);
	  on.setText("Months");
	  final Button selectionOf = new Button(root, SWT.RADIO);
	  selectionOf.setText("On multiple");
	  selectionOf.setToolTipText("Multiple months in the range of 1-12 or JAN-DEC(case insensitive) separated by a comma");
	  mtButtonList.add(selectionOf);
	  final Text selectionText = new Text(root, SWT.BORDER);
	  selectionOf.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      selectionText.setEnabled(selectionOf.getSelection());      
	    }
	  });
	  Label selectionLabel = new Label(root, SWT.NONE);
	  selectionLabel.setText("Months of the Year");
	  GridData gridDataSelection = new GridData();
	  gridDataSelection.horizontalAlignment = SWT.FILL;
	  gridDataSelection.grabExcessHorizontalSpace = true;
	  gridDataSelection.horizontalSpan = 2;
	  selectionText.setLayoutData(gridDataSelection);
	  selectionText.setEnabled(false);
	  Label sl2 = new Label(root, SWT.NONE);
	  
	  selectionText.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  // The list text goes to the builder as typed, and may mix numbers and names.
	  	  cronExpressionBuilder.setMtSelection(selectionText.getText());
	  	}
		});     
	  
	  // Range seeds may use numbers or month names, for example "1-6" or "JAN-JUN"; increment seeds
	  // must be numeric. A single month seed is put straight into the combo text, for example "MAR".
	  if (value.equals("*")) {
	  	everySelector.setSelection(true);
	  	cronExpressionBuilder.setMonth(value);
	  }
	  else if (value.contains("-")) {
	  	rangeSelector.setSelection(true);
	  	everySelector.setSelection(false);
	  	cronExpressionBuilder.setMonth(value);
	  	int indexOf = value.indexOf("-", 0);
	  	spinnerFrom.setEnabled(true);
	  	spinnerTo.setEnabled(true);
	  	// For "JAN-JUN" the from spinner gets 1 and the to spinner 6; for "3-9" it gets 3 and 9.
	  	spinnerFrom.setSelection(nameOrNumber(monthsCombo, value.substring(0, indexOf)));
	  	spinnerTo.setSelection(nameOrNumber(monthsCombo, value.substring(indexOf+1, value.length())));
	  }
	  else if (value.contains("/")) {
	  	incrementSelector.setSelection(true);
	  	everySelector.setSelection(false);
	  	int indexOf = value.indexOf("/", 0);
	  	spinnerStart.setEnabled(true);
	  	spinnerEnd.setEnabled(true);
	  	// For "3/2" the start is 3 and the step 2. A "*" start would throw NumberFormatException
	  	// here.
	  	spinnerStart.setSelection(Integer.parseInt(value.substring(0, indexOf)));
	  	spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
	  	cronExpressionBuilder.setMonth(value);
	  }
	  else if (value.contains(",")) {
	  	selectionOf.setSelection(true);
	  	everySelector.setSelection(false);
	  	// just copy the month value to the edit box
	  	selectionText.setText(value);
	  	selectionText.setEnabled(true);
	  	cronExpressionBuilder.setMonth(value);
	  }
	  // just on a certain month
	  else {	  
	   userSelector.setSelection(true);
	   everySelector.setSelection(false);
	   monthsCombo.setEnabled(true);
	   monthsCombo.setText(value);
	   cronExpressionBuilder.setMonth(value);
	  }
}

/**
 * Builds the Year page with six options: every year, no year, one year, a range, a start with a
 * repeat step, and a free list. The spinners run from the current year up to 2099, and the step
 * from 1 to 10. The empty-year option lets a six-field expression round-trip unchanged.
 */
private void setupYearTab(TabFolder tabFolder, String value) {
 
	   Calendar cal = Calendar.getInstance();
	   // The current year comes from the default Calendar, and it sets the lower bound of every
	   // year spinner.
	   int currentYear = cal.get(Calendar.YEAR);
	      
	   ///////////////////////////
	   // do tab for years
	   ////////////////////////////
	   final TabItem itemYr = new TabItem (tabFolder, SWT.NO_FOCUS);
	   itemYr.setText("Year");
	   
	   final Composite compositeYr = new Composite (tabFolder, SWT.NONE);
	   final GridLayout gl_compositeYr = new GridLayout(1, true);
	   compositeYr.setLayout(gl_compositeYr);
	   compositeYr.setLayoutData(SWTUtil.getFillSpanGrid(1));
	   itemYr.setControl(compositeYr);
	   
	   Label slab = new Label(compositeYr, SWT.NONE);	 
	   Label labYr = new Label(compositeYr, SWT.NONE);	 
	   labYr.setText("Select one of the following Year options.\n" +
	   		           "This field is optional. Default is Every Year");
	   
		final Composite root = new Composite(compositeYr, SWT.NONE);
		root.setLayout(new GridLayout(6, false));
		  
	 //****** EVERY YEAR OPTION *******
	  final Button everySelector = new Button(root, SWT.RADIO);
	  everySelector.setText("Every Year");
	  everySelector.setSelection(true);
	  yrButtonList.add(everySelector);
	  GridData gridDataEvery = new GridData();
	  gridDataEvery.horizontalAlignment = SWT.FILL;
	  gridDataEvery.grabExcessHorizontalSpace = true;
	  gridDataEvery.horizontalSpan = 6;
	  everySelector.setLayoutData(gridDataEvery);
	  everySelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      cronExpressionBuilder.setYear("*");
	    }
	  });      
	  
	  
	 // ****** NO YEAR FILLED IN OPTION ******
	  final Button noYear = new Button(root, SWT.RADIO);
	  noYear.setText("No specific year");
	  GridData gridDataNo = new GridData();
	  gridDataNo.horizontalAlignment = SWT.FILL;
	  gridDataNo.grabExcessHorizontalSpace = true;
	  gridDataNo.horizontalSpan = 6;
	  noYear.setLayoutData(gridDataNo);
	  noYear.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      // Sets the year to an empty string, the same value the edit-box path stores when the
	      // year box is left empty.
	      cronExpressionBuilder.setYear("");
	    }
	  });
	  yrButtonList.add(noYear);
	  
	// ****** ALL OTHER OPTIONS FOR SELECTING YEARS******
	  final Button userSelector = new Button(root, SWT.RADIO);
	  userSelector.setText("Just on Year");
	  yrButtonList.add(userSelector);
	  final Spinner spinner = new Spinner(root, SWT.BORDER);
	  spinner.setMaximum(2099);
	  // SWT keeps a spinner's value inside its range, so a seed year earlier than the current year
	  // is shown as the current year, while the builder still holds the seed string.
	  spinner.setMinimum(currentYear);
	  spinner.setEnabled(false);
	  GridData gridDataUser = new GridData();
	  gridDataUser.horizontalAlignment = SWT.FILL;
	  gridDataUser.grabExcessHorizontalSpace = false;
	  gridDataUser.horizontalSpan = 4;
	  Label userText = new Label(root, SWT.NONE);
	  userText.setLayoutData(gridDataUser);
	  userSelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (userSelector.getSelection())
	      {
	        spinner.setEnabled(true);
	        // A single year goes through setYrOnly rather than setYear.
	        cronExpressionBuilder.setYrOnly(Integer.toString(spinner.getSelection()));
	      }
	      else
	      {
	        spinner.setEnabled(false);
	      }      
	    }
	  });
	  
	  spinner.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrOnly(Integer.toString(spinner.getSelection()));
	  	}
		});     
	  
	  
	  final Button rangeSelector = new Button(root, SWT.RADIO);
	  rangeSelector.setText("Range from");
	  yrButtonList.add(rangeSelector);
	  Label from = new Label(root, SWT.NONE);
	  from.setText("from Year");
	  final Spinner spinnerFrom = new Spinner(root, SWT.BORDER);
	  spinnerFrom.setMaximum(2099);
	  spinnerFrom.setMinimum(currentYear);
	  spinnerFrom.setEnabled(false);
	  Label to = new Label(root, SWT.NONE);
	  to.setText("to Year");
	  final Spinner spinnerTo = new Spinner(root, SWT.BORDER);
	  spinnerTo.setMaximum(2099);
	  spinnerTo.setMinimum(currentYear);
	  spinnerTo.setEnabled(false);
	  Label label = new Label(root, SWT.NONE);  
	  rangeSelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (rangeSelector.getSelection())
	      {
	        spinnerTo.setEnabled(true);
	        spinnerFrom.setEnabled(true);
	        // Range ends are pushed as soon as the radio is chosen, for example "2025" and "2030".
	        cronExpressionBuilder.setYrRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	        cronExpressionBuilder.setYrRangeTo(Integer.toString(spinnerTo.getSelection()));
	      }
	      else
	      {
	        spinnerTo.setEnabled(false);
	        spinnerFrom.setEnabled(false);
	      }      
	    }
	  });
	  spinnerFrom.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrRangeFrom(Integer.toString(spinnerFrom.getSelection()));
	  	}
		});     
	  
	   spinnerTo.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrRangeTo(Integer.toString(spinnerTo.getSelection()));
	  	}
		});     
	  
	  final Button incrementSelector = new Button(root, SWT.RADIO);
	  incrementSelector.setText("Start on");
	  yrButtonList.add(incrementSelector);
	  Label start = new Label(root, SWT.NONE);
	  start.setText("Year");
	  final Spinner spinnerStart = new Spinner(root, SWT.BORDER);
	  spinnerStart.setMaximum(2099);
	  spinnerStart.setMinimum(currentYear);
	  spinnerStart.setEnabled(false);
	  Label inc = new Label(root, SWT.NONE);
	  inc.setText("and repeat every");    
	  final Spinner spinnerEnd = new Spinner(root, SWT.BORDER);
	  spinnerEnd.setMaximum(10);
	  // The repeat step is limited to 1 to 10 years.
	  spinnerEnd.setMinimum(1);
	  spinnerEnd.setEnabled(false);
	  
	  incrementSelector.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      if (incrementSelector.getSelection())
	      {
	        spinnerStart.setEnabled(true);
	        spinnerEnd.setEnabled(true);
	        cronExpressionBuilder.setYrStartVal(Integer.toString(spinnerStart.getSelection()));
	        cronExpressionBuilder.setYrIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	      }
	      else
	      {
	        spinnerStart.setEnabled(false);
	        spinnerEnd.setEnabled(false);
	      }      
	    }
	  });
	  spinnerStart.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrStartVal(Integer.toString(spinnerStart.getSelection()));
	  	}
		});     
	  
	   spinnerEnd.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrIncrementVal(Integer.toString(spinnerEnd.getSelection()));
	  	}
		});       
	  Label on = new Label(root, SWT.NONE);
	  on.setText("Year(s)");
	  final Button selectionOf = new Button(root, SWT.RADIO);
	  selectionOf.setText("On multiple");
	  yrButtonList.add(selectionOf);
	  selectionOf.setToolTipText("Multiple years in the range of 1970-2099 separated by a comma");
	  final Text selectionText = new Text(root, SWT.BORDER);
	  selectionOf.addSelectionListener(new SelectionAdapter()
	  {
	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
	      selectionText.setEnabled(selectionOf.getSelection());      
	    }
	  });
	  Label selectionLabel = new Label(root, SWT.NONE);
	  selectionLabel.setText("Years");
	  GridData gridDataSelection = new GridData();
	  gridDataSelection.horizontalAlignment = SWT.FILL;
	  gridDataSelection.grabExcessHorizontalSpace = true;
	  gridDataSelection.horizontalSpan = 2;
	  selectionText.setLayoutData(gridDataSelection);
	  selectionText.setEnabled(false);
	  Label sl2 = new Label(root, SWT.NONE);
	  
	  selectionText.addModifyListener(new ModifyListener()
	  {
	    @Override
	    public void  modifyText(ModifyEvent e) {
	  	  cronExpressionBuilder.setYrSelection(selectionText.getText());
	  	}
		});     
	  
	  if (value != null || value.length() != 0) {
	  	  if (value.equals("*")) {
		      everySelector.setSelection(true);
		      cronExpressionBuilder.setYear(value);
		  }
		  else  if (value.contains("-")) {
		     rangeSelector.setSelection(true);
			 everySelector.setSelection(false);
			 cronExpressionBuilder.setYear(value);
			 int indexOf = value.indexOf("-", 0);
			 spinnerFrom.setEnabled(true);
			 spinnerTo.setEnabled(true);
			 // "2025-2030" sets from to 2025 and to to 2030. Values outside the spinner range are
			 // adjusted into it.
			 spinnerFrom.setSelection(Integer.parseInt(value.substring(0, indexOf)));
			 spinnerTo.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
		  }	
		  else if (value.contains("/")) {
			  incrementSelector.setSelection(true);
			  everySelector.setSelection(false);
			  int indexOf = value.indexOf("/", 0);
		      spinnerStart.setEnabled(true);
		      spinnerEnd.setEnabled(true);
		      // "2025/2" gives start 2025 and step 2. The start must be a number here, and a step
		      // above 10 shows as 10.
		      spinnerStart.setSelection(Integer.parseInt(value.substring(0, indexOf)));
		      spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
		      cronExpressionBuilder.setYear(value);
		  }
	      else if (value.contains(",")) {
	    	 selectionOf.setSelection(true);
	    	 everySelector.setSelection(false);
	    	 // just copy the year value to the edit box
	    	 selectionText.setText(value);
	    	 selectionText.setEnabled(true);
	    	 cronExpressionBuilder.setYear(value);
	      }
	      else if (value.length() == 0) {
	    	  noYear.setSelection(true);
	    	  everySelector.setSelection(false);
	    	  cronExpressionBuilder.setYear("");
	      }
	      // just on a certain year
	      else {
	    	  userSelector.setSelection(true);
	    	  everySelector.setSelection(false);
	    	  spinner.setEnabled(true);
	    	  // A single year such as "2030" is shown in the spinner; other text throws
	    	  // NumberFormatException.
	    	  spinner.setSelection(Integer.parseInt(value));
	    	  cronExpressionBuilder.setYear(value);
	      }
  	}
  }
  
/**
 * Builds the Day tab, where a combo chooses whether day of month or day of week is edited. The two
 * option pages share one area under a StackLayout, which shows only its topControl. The starting
 * page, and dayOfWeekSelected, come from whether the day-of-month seed is exactly "?".
 */
private void setupDayWkMtTab(TabFolder tabFolder, ArrayList<String> values) {
   ///////////////////////////
   // do tab for day of month or day of week
   // set just one or the other
   ////////////////////////////
   final TabItem itemDayWkMt = new TabItem (tabFolder, SWT.NO_FOCUS);
   itemDayWkMt.setText("Day");
   
   final Composite compositeTab = new Composite (tabFolder, SWT.NONE);
   final GridLayout gl_compositeTab = new GridLayout(1, true);
   compositeTab.setLayout(gl_compositeTab);
   compositeTab.setLayoutData(SWTUtil.getFillSpanGrid(1));
   itemDayWkMt.setControl(compositeTab);
   
   Label slab = new Label(compositeTab, SWT.NONE);	 
   Label labTab = new Label(compositeTab, SWT.NONE);	 
   labTab.setText("Setting both day of the week and day of the month is currently not supported");
   Label daTab= new Label(compositeTab, SWT.NONE);	 
   daTab.setText("Please select one of the options. The option not selected will default to ?");
   
   // Item 0 is Day of Month and item 1 is Day of Week. The selection listener relies on these
   // indexes.
   final Combo options = new Combo(compositeTab, SWT.DROP_DOWN | SWT.READ_ONLY);
   options.add("Day of Month", 0);
   options.add("Day of Week", 1);
   options.setEnabled(true);
   options.select(0);
   
   final Composite parent = new Composite (compositeTab, SWT.NONE);
   parent.setLayout (new GridLayout (1, false));
   final StackLayout layout = new StackLayout ();
   // The StackLayout replaces the GridLayout set just before it, so only one child page is visible
   // at a time.
   parent.setLayout (layout);
   
   final Composite child0 = new Composite (parent, SWT.NONE);
   child0.setLayout(new GridLayout(6, false));
   final Composite child1 = new Composite (parent, SWT.NONE);
   child1.setLayout(new GridLayout(6, false));
   
   // The default seed has "*" for day of month, so the Day of Month page is shown. "0 0 12 ? *
   // MON" has "?" there and opens the Day of Week page instead.
   if (values.get(0).equals("?")) {
	   layout.topControl = child1;
	   // Set before setupDayMonth and setupDayWeek run, because each of them seeds its radios only
	   // when its own mode is active.
	   dayOfWeekSelected = true;
	   parent.layout();
	   options.select(1);   
   }
   else {
	   layout.topControl = child0;
       options.select(0);
       dayOfWeekSelected = false;
       parent.layout();
   }
  
   //*********** setup day of month tab ***********//
   setupDayMonth(child0, values.get(0));
   
   
   //*********** setup day of week tab ***********//
   setupDayWeek(child1, values.get(1));

  options.addSelectionListener(new SelectionAdapter()
  {
    @Override
    public void widgetSelected(SelectionEvent e)
    {
    	// Switching sets the mode flag, re-enables the chosen page's radios (the other page's
    	// listeners may have disabled them), and brings that page to the top. The other day field
    	// is set to "?" later, in validateAll.
    	if (options.getSelectionIndex() == 0) {
    		dayOfWeekSelected = false;
    		enableAllControls(daymtButtonList);
    		layout.topControl = child0;
            parent.layout();
    		
    	}
    	else  {
    			enableAllControls(daywkButtonList);
    			dayOfWeekSelected = true;
    			layout.topControl = child1;
                parent.layout();
    	}
    }
  });
	
}

/**
 * Builds the day-of-month page with seven radio options: every day, one day, a range, a start with
 * a repeat step, a list, last day, and last weekday. Each radio listener acts only while
 * day-of-month mode is active, and then also disables the day-of-week radios. The seed value picks
 * the starting option only in that mode.
 */
private void setupDayMonth(Composite child0, String value) {
	 Button every = new Button(child0, SWT.RADIO);
     every.setText("Every Day of the month");
     daymtButtonList.add(every);
     GridData gridDataEvery = new GridData();
     gridDataEvery.horizontalAlignment = SWT.FILL;
     gridDataEvery.grabExcessHorizontalSpace = true;
     gridDataEvery.horizontalSpan = 6;
     every.setLayoutData(gridDataEvery);
     every.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
     	 // Disables the other page's radios so that only one day field is being edited at a time.
     	 if (!dayOfWeekSelected) {
           disableAllControls(daywkButtonList);
           cronExpressionBuilder.setDayOfMonth("*");
         }
       }
     });
 // ****** ALL OTHER OPTIONS FOR SELECTING DAYS IN THE MONTH ******
     final Button userSelector = new Button(child0, SWT.RADIO);
     userSelector.setText("Just on Day");
     daymtButtonList.add(userSelector);
     final Spinner spinner = new Spinner(child0, SWT.BORDER);
     // The spinner range is 1 to 31.
     spinner.setMaximum(31);
     spinner.setMinimum(1);
     spinner.setEnabled(false);
     GridData gridDataUser = new GridData();
     gridDataUser.horizontalAlignment = SWT.FILL;
     gridDataUser.grabExcessHorizontalSpace = false;
     gridDataUser.horizontalSpan = 4;
     Label userText = new Label(child0, SWT.NONE);
     userText.setText("of the Month");
     userText.setLayoutData(gridDataUser);
     userSelector.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
    	 if (!dayOfWeekSelected) {
           if (userSelector.getSelection())
           {
             spinner.setEnabled(true);
             // One day goes to the builder through setDayMtJustOn as a number, for example "15".
             cronExpressionBuilder.setDayMtJustOn(Integer.toString(spinner.getSelection()));
           }
           else
           {
             spinner.setEnabled(false);
           }
           disableAllControls(daywkButtonList);
         }
       }
     });
     
     spinner.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  cronExpressionBuilder.setDayMtJustOn(Integer.toString(spinner.getSelection()));
     	}
  	});     
     
     final Button rangeSelector = new Button(child0, SWT.RADIO);
     rangeSelector.setText("Range from");
     daymtButtonList.add(rangeSelector);
     Label from = new Label(child0, SWT.NONE);
     from.setText("Day");
     // create spinner for range of days
     final Spinner spinnerFrom = new Spinner(child0, SWT.BORDER);
     spinnerFrom.setMaximum(31);
     spinnerFrom.setMinimum(1);
     spinnerFrom.setEnabled(false);
     Label to = new Label(child0, SWT.NONE);
     to.setText("to Day");
     final Spinner spinnerTo = new Spinner(child0, SWT.BORDER);
     spinnerTo.setMaximum(31);
     spinnerTo.setMinimum(1);
     spinnerTo.setEnabled(false);
     Label label = new Label(child0, SWT.NONE);
     label.setText("of the Month");
     
     rangeSelector.addSelectionListener(new SelectionAdapter()
 	    {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
     	 if (!dayOfWeekSelected) {
           if (rangeSelector.getSelection())
           {
             spinnerTo.setEnabled(true);
             spinnerFrom.setEnabled(true);
             // Range ends are pushed as numbers, for example "1" and "15".
             cronExpressionBuilder.setDayMtRangeFrom(Integer.toString(spinnerFrom.getSelection()));
             cronExpressionBuilder.setDayMtRangeTo(Integer.toString(spinnerTo.getSelection()));
           }
           else
           {
             spinnerTo.setEnabled(false);
             spinnerFrom.setEnabled(false);
           }
           disableAllControls(daywkButtonList);
         }
       }
     });
     spinnerFrom.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  cronExpressionBuilder.setDayMtRangeFrom(Integer.toString(spinnerFrom.getSelection()));
     	}
  	});     
     
      spinnerTo.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  cronExpressionBuilder.setDayMtRangeTo(Integer.toString(spinnerTo.getSelection()));
     	}
  	});     
     
     final Button incrementSelector = new Button(child0, SWT.RADIO);
     incrementSelector.setText("Start on");
     daymtButtonList.add(incrementSelector);
     Label start = new Label(child0, SWT.NONE);
     start.setText("Day");
     final Spinner spinnerStart = new Spinner(child0, SWT.BORDER);
     spinnerStart.setMaximum(31);
     spinnerStart.setMinimum(1);
     spinnerStart.setEnabled(false);
     Label inc = new Label(child0, SWT.NONE);
     inc.setText("and repeat every");    
     final Spinner spinnerEnd = new Spinner(child0, SWT.BORDER);
     spinnerEnd.setMaximum(31);
     spinnerEnd.setMinimum(1);
     spinnerEnd.setEnabled(false);
     incrementSelector.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
     	  if (!dayOfWeekSelected) {
           if (incrementSelector.getSelection())
           {
             spinnerStart.setEnabled(true);
             spinnerEnd.setEnabled(true);
             // Start and step go as numbers, for example "1" and "7" for every seventh day from
             // the 1st.
             cronExpressionBuilder.setDayMtStartVal(Integer.toString(spinnerStart.getSelection()));
             cronExpressionBuilder.setDayMtIncrementVal(Integer.toString(spinnerEnd.getSelection()));
           }
           else
           {
             spinnerStart.setEnabled(false);
             spinnerEnd.setEnabled(false);
           }    
           disableAllControls(daywkButtonList);
         }
       }
     });
     spinnerStart.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  cronExpressionBuilder.setDayMtStartVal(Integer.toString(spinnerStart.getSelection()));
     	}
  	});     
     
      spinnerEnd.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  cronExpressionBuilder.setDayMtIncrementVal(Integer.toString(spinnerEnd.getSelection()));
     	}
  	});     
     Label on = new Label(child0, SWT.NONE);
     on.setText("Days");
     final Button selectionOf = new Button(child0, SWT.RADIO);
     selectionOf.setText("On multiple");
     daymtButtonList.add(selectionOf);
     selectionOf.setToolTipText("Multiple days of the month in the range of 1-31 separated by a comma");
     final Text selectionText = new Text(child0, SWT.BORDER);
     selectionOf.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
    	 if (!dayOfWeekSelected) {
           selectionText.setEnabled(selectionOf.getSelection());
           disableAllControls(daywkButtonList); 
         }
       }
     });
     Label selectionLabel = new Label(child0, SWT.NONE);
     selectionLabel.setText("Days of the Month");
     GridData gridDataSelection = new GridData();
     gridDataSelection.horizontalAlignment = SWT.FILL;
     gridDataSelection.grabExcessHorizontalSpace = true;
     gridDataSelection.horizontalSpan = 2;
     selectionText.setLayoutData(gridDataSelection);
     selectionText.setEnabled(false);
     Label sl2 = new Label(child0, SWT.NONE);  
     
     selectionText.addModifyListener(new ModifyListener()
     {
       @Override
       public void  modifyText(ModifyEvent e) {
     	  // The list text goes to setDaymtSelection as typed, so values such as "1,15" or "15W"
     	  // pass through unchanged.
     	  cronExpressionBuilder.setDaymtSelection(selectionText.getText());
     	}
  	});     
  
     Button lastDay = new Button(child0, SWT.RADIO);
     lastDay.setText("Last Day of the Month");
     daymtButtonList.add(lastDay);
     GridData gridDataLastDay = new GridData();
     gridDataLastDay.horizontalAlignment = SWT.FILL;
     gridDataLastDay.grabExcessHorizontalSpace = true;
     gridDataLastDay.horizontalSpan = 6;
     lastDay.setLayoutData(gridDataLastDay);
     lastDay.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
     	  if (!dayOfWeekSelected) {
           // Stores "L" directly as the whole day-of-month value.
           cronExpressionBuilder.setDayOfMonth("L");
           disableAllControls(daywkButtonList);
         }
       }
     });
     
     Button lastWeekDay = new Button(child0, SWT.RADIO);
     lastWeekDay.setText("Last Week Day of the Month");
     daymtButtonList.add(lastWeekDay);
     GridData gridDataLastWDay = new GridData();
     gridDataLastWDay.horizontalAlignment = SWT.FILL;
     gridDataLastWDay.grabExcessHorizontalSpace = true;
     gridDataLastWDay.horizontalSpan = 6;
     lastWeekDay.setLayoutData(gridDataLastWDay);
     lastWeekDay.addSelectionListener(new SelectionAdapter()
     {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
    	 if (!dayOfWeekSelected) {
           // Stores "LW" directly as the whole day-of-month value.
           cronExpressionBuilder.setDayOfMonth("LW");
           disableAllControls(daywkButtonList);
         }
       }
     });
     
     // now lets fill in the appropriate field based on value passed
     if (!dayOfWeekSelected) {
    	 // Matching order: "*", "-", "/", "," or a nearest-weekday "W", "LW", "L", "?", then a plain number.
    	 if (value.equals("*")) {
    		 every.setSelection(true);
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else if (value.contains("-")) {
    		 rangeSelector.setSelection(true);
    		 every.setSelection(false);
    		 cronExpressionBuilder.setDayOfMonth(value);
    		 int indexOf = value.indexOf("-", 0);
    		 spinnerFrom.setEnabled(true);
    		 spinnerTo.setEnabled(true);
    		 // "1-15" gives from 1 and to 15.
    		 spinnerFrom.setSelection(Integer.parseInt(value.substring(0, indexOf)));
    		 spinnerTo.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
    	 }
    	 else if (value.contains("/")) {
    		 incrementSelector.setSelection(true);
    		 every.setSelection(false);
    		 int indexOf = value.indexOf("/", 0);
    		 spinnerStart.setEnabled(true);
    		 spinnerEnd.setEnabled(true);
    		 // "1/7" gives start 1 and step 7. The start must be a number here.
    		 spinnerStart.setSelection(Integer.parseInt(value.substring(0, indexOf)));
    		 spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else if (value.contains(",") || (value.contains("W") && !value.contains("L"))) {
    		 selectionOf.setSelection(true);
    		 every.setSelection(false);
    		 // just copy the day of month value to the edit box
    		 selectionText.setText(value);
    		 selectionText.setEnabled(true);
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else if (value.contains("LW")) {
    		 // just last week day of month
    		 lastWeekDay.setSelection(true);
    		 every.setSelection(false);
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else if (value.contains("L")) {
    		 // just last day of month
    		 lastDay.setSelection(true);
    		 every.setSelection(false);
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else if (value.contains("?")) {
    		 // A "?" seed leaves every radio on this page unselected.
    		 every.setSelection(false);
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
    	 else {
    		 userSelector.setSelection(true);
    		 every.setSelection(false);
    		 spinner.setEnabled(true);
    		 // A plain day such as "15" is shown in the spinner; other text throws
    		 // NumberFormatException.
    		 spinner.setSelection(Integer.parseInt(value));
    		 cronExpressionBuilder.setDayOfMonth(value);
    	 }
     }
	
}

/**
 * Changes only the radio buttons in the list. The spinners, combos and text boxes next to them
 * keep their state.
 */
private void disableAllControls(List<Button> buttons) {
	for (Button b : buttons)
		b.setEnabled(false);
}

private void enableAllControls(List<Button> buttons) {
	// Used when switching day mode, to undo disableAllControls on the page being shown.
	for (Button b : buttons)
		b.setEnabled(true);
}

/**
 * Looks up the upper-cased text among the combo's items and returns its position plus one, or
 * parses the text as a number if no item matches. With the month combo, "jun" gives 6; with the
 * day combo, "MON" gives 2; "3" gives 3. Text that is neither throws NumberFormatException.
 */
private int nameOrNumber(Combo names, String text) {
	int index = names.indexOf(text.toUpperCase());
	return index >= 0 ? index + 1 : Integer.parseInt(text);
}
/**
 * Builds the day-of-week page with eight radio options: every day, one day, a range, a start with
 * a repeat step, a list, the last day of the week, the last given weekday of the month, and the
 * nth given weekday of the month. Listeners act only while day-of-week mode is active and then
 * disable the day-of-month radios. Day combos list SUN to SAT, so an index plus one gives 1 for
 * SUN up to 7 for SAT.
 */
private void setupDayWeek(Composite child1, String value) {
	
	Button every = new Button(child1, SWT.RADIO);
    every.setText("Every Day of the Week");
    daywkButtonList.add(every);
    GridData gridDataEvery = new GridData();
    gridDataEvery.horizontalAlignment = SWT.FILL;
    gridDataEvery.grabExcessHorizontalSpace = true;
    gridDataEvery.horizontalSpan = 6;
    every.setLayoutData(gridDataEvery);
    every.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
    	if (dayOfWeekSelected) { 
        	cronExpressionBuilder.setDayOfWeek("*");
        	disableAllControls(daymtButtonList);
        }
      }
    });
// ****** ALL OTHER OPTIONS FOR SELECTING DAYS IN THE WEEK ******
    
    final Button userSelector = new Button(child1, SWT.RADIO);
    userSelector.setText("Just on");
    daywkButtonList.add(userSelector);
    final Combo daysOfWeek = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    String [] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    daysOfWeek.setItems(DAYS);
    daysOfWeek.select(0);
    daysOfWeek.setEnabled(false);
    GridData gridDataUser = new GridData();
    gridDataUser.horizontalAlignment = SWT.FILL;
    gridDataUser.grabExcessHorizontalSpace = false;
    gridDataUser.horizontalSpan = 4;
    Label userText = new Label(child1, SWT.NONE);
    userText.setText("of each Week");
    userText.setLayoutData(gridDataUser);
    userSelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
    	if (dayOfWeekSelected) { 
          if (userSelector.getSelection())
          {
            daysOfWeek.setEnabled(true);
            // One day goes to the builder as a name, for example "MON".
            cronExpressionBuilder.setDayWkJustOn(daysOfWeek.getText());
          }
          else
          {
            daysOfWeek.setEnabled(false);
          }
          disableAllControls(daymtButtonList);
        }
      }
    });
    
    daysOfWeek.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkJustOn(daysOfWeek.getText());
    	}
	});     
    
    
    final Button rangeSelector = new Button(child1, SWT.RADIO);
    rangeSelector.setText("Range from");
    daywkButtonList.add(rangeSelector);
    Label ll = new Label(child1, SWT.NONE);
    // create combo of days for range of days
    final Combo daysOfWeekFrom = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    daysOfWeekFrom.setEnabled(false);
    daysOfWeekFrom.setItems(DAYS);
    daysOfWeekFrom.select(0);
    Label to = new Label(child1, SWT.NONE);
    to.setText("to");
    final Combo daysOfWeekTo = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    daysOfWeekTo.setEnabled(false);
    daysOfWeekTo.setItems(DAYS);
    daysOfWeekTo.select(0);       
    Label label = new Label(child1, SWT.NONE);
    label.setText("of each Week");
    
    rangeSelector.addSelectionListener(new SelectionAdapter()
	    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
    	if (dayOfWeekSelected) {  
          if (rangeSelector.getSelection())
          {
            daysOfWeekFrom.setEnabled(true);
            daysOfWeekTo.setEnabled(true);
            // Range ends go to the builder as names, for example "MON" and "FRI".
            cronExpressionBuilder.setDayWkRangeFrom(daysOfWeekFrom.getText());
            cronExpressionBuilder.setDayWkRangeTo(daysOfWeekTo.getText());
          }
          else
          {
            daysOfWeekFrom.setEnabled(false);
            daysOfWeekTo.setEnabled(false);
          }
          disableAllControls(daymtButtonList);
        }
      }
    });
    
    daysOfWeekFrom.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkRangeFrom(daysOfWeekFrom.getText());
    	}
	});     
    
     daysOfWeekTo.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkRangeTo(daysOfWeekTo.getText());
    	}
	});     
    
    final Button incrementSelector = new Button(child1, SWT.RADIO);
    incrementSelector.setText("Start on");
    daywkButtonList.add(incrementSelector);
    Label tt = new Label(child1, SWT.NONE);  
    final Combo daysOfWeekStart = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    daysOfWeekStart.setEnabled(false);
    daysOfWeekStart.setItems(DAYS);
    daysOfWeekStart.select(0);
    Label inc = new Label(child1, SWT.NONE);
    inc.setText("and repeat every");    
    final Spinner spinnerEnd = new Spinner(child1, SWT.BORDER);
    // The repeat step runs from 1 to 7 days.
    spinnerEnd.setMaximum(7);
    spinnerEnd.setMinimum(1);
    spinnerEnd.setEnabled(false);
    incrementSelector.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
       if (dayOfWeekSelected) {  
          if (incrementSelector.getSelection())
          {
            daysOfWeekStart.setEnabled(true);
            
            spinnerEnd.setEnabled(true);
            // The start day is sent as a number: TUE is index 2, so "3" is sent.
            cronExpressionBuilder.setDayWkStartVal(Integer.toString(daysOfWeekStart.getSelectionIndex()+1));            
            cronExpressionBuilder.setDayWkIncrementVal(Integer.toString(spinnerEnd.getSelection()));
          }
          else
          {
            daysOfWeekStart.setEnabled(false);
            spinnerEnd.setEnabled(false);
          }       
          disableAllControls(daymtButtonList);
        }
      }
    });
    
    daysOfWeekStart.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkStartVal(Integer.toString(daysOfWeekStart.getSelectionIndex()+1));
    	}
	});     
    
     spinnerEnd.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkIncrementVal(Integer.toString(spinnerEnd.getSelection()));
    	}
	});    
    
    Label on = new Label(child1, SWT.NONE);
    on.setText("Day(s)");
    final Button selectionOf = new Button(child1, SWT.RADIO);
    selectionOf.setText("On multiple");
    selectionOf.setToolTipText("Multiple days of the week in the range of 1-7 or SUN-SAT separated by a comma");
    daywkButtonList.add(selectionOf);
    final Text selectionText = new Text(child1, SWT.BORDER);
    selectionOf.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
     	 if (dayOfWeekSelected) {
           selectionText.setEnabled(selectionOf.getSelection());
           disableAllControls(daymtButtonList);
         }
      }
    });
    Label selectionLabel = new Label(child1, SWT.NONE);
    selectionLabel.setText("Days of the Week");
    GridData gridDataSelection = new GridData();
    gridDataSelection.horizontalAlignment = SWT.FILL;
    gridDataSelection.grabExcessHorizontalSpace = true;
    gridDataSelection.horizontalSpan = 2;
    selectionText.setLayoutData(gridDataSelection);
    selectionText.setEnabled(false);
    Label sl2 = new Label(child1, SWT.NONE);
    
    selectionText.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDaywkSelection(selectionText.getText());
    	}
	});     
    Button lastDay = new Button(child1, SWT.RADIO);
    lastDay.setText("Last Day of Week");
    daywkButtonList.add(lastDay);
    GridData gridDataLastDay = new GridData();
    gridDataLastDay.horizontalAlignment = SWT.FILL;
    gridDataLastDay.grabExcessHorizontalSpace = true;
    gridDataLastDay.horizontalSpan = 6;
    lastDay.setLayoutData(gridDataLastDay);
    lastDay.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        if (dayOfWeekSelected) {  
        	// A bare "L" is stored as the whole day-of-week value.
        	cronExpressionBuilder.setDayOfWeek("L"); 
            disableAllControls(daymtButtonList);
        }
      }
    });

    // LAST DAY OF MONTH but have to select a day from combo box
    Button lastDayMonth = new Button(child1, SWT.RADIO);
    lastDayMonth.setText("On the last");
    daywkButtonList.add(lastDayMonth);
    final Combo dayMonth = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    dayMonth.setItems(DAYS);
    dayMonth.select(0);
    dayMonth.setEnabled(false);
    GridData gridDataLastDayMonth = new GridData();
    gridDataLastDayMonth.horizontalAlignment = SWT.FILL;
    gridDataLastDayMonth.grabExcessHorizontalSpace = true;
    gridDataLastDayMonth.horizontalSpan = 4;
    lastDayMonth.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
    	  if (dayOfWeekSelected) {
	          if (lastDayMonth.getSelection())
	          {
	            dayMonth.setEnabled(true);
	            // The day is sent as a number: FRI is index 5, so "6" is sent. setDayWkDaySelected
	            // is shared with the nth-day option below.
	            String dayValue = Integer.toString(dayMonth.getSelectionIndex()+1);
	            cronExpressionBuilder.setDayWkDaySelected(dayValue);
	          }
	          else
	          {
	            dayMonth.setEnabled(false);
	          }
	          disableAllControls(daymtButtonList);
          }
      }
    });
    Label monthText = new Label(child1, SWT.NONE);
    monthText.setText(" of the month");
    monthText.setLayoutData(gridDataLastDayMonth);
    
    dayMonth.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkDaySelected(Integer.toString(dayMonth.getSelectionIndex()+1));
    	}
	});     

    
    // NTH DAY OF MONTH but have to select a day from combo box
    Button nthDay = new Button(child1, SWT.RADIO);
    nthDay.setText("On the");
    daywkButtonList.add(nthDay);
    //create a combo of the first, second, third
    final Combo numberOf = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    // Item order gives occurrence numbers: First is 1, up to Fifth as 5.
    String [] ITEMS = {"First", "Second", "Third", "Fourth", "Fifth"};
    numberOf.setItems(ITEMS);
    numberOf.select(0);
    numberOf.setEnabled(false);
    // create combo of the days
    final Combo day = new Combo(child1, SWT.DROP_DOWN | SWT.READ_ONLY);
    day.setItems(DAYS);
    day.select(0);
    day.setEnabled(false);
    
    nthDay.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
         if (dayOfWeekSelected) {
            if (nthDay.getSelection())
            {
                numberOf.setEnabled(true);
                day.setEnabled(true);
                // Both occurrence and day are pushed when the radio is chosen. For example, Second
                // and MON send "2" and "2".
                cronExpressionBuilder.setDayWkOccurence(Integer.toString(numberOf.getSelectionIndex()+1));
                cronExpressionBuilder.setDayWkDaySelected(Integer.toString(day.getSelectionIndex()+1));
              }
              else
              {
                numberOf.setEnabled(false);
                day.setEnabled(false);
              }
              disableAllControls(daymtButtonList);
          }
      }
    });
    
    Label dayText = new Label(child1, SWT.NONE);
    dayText.setText(" of the month");
    Label lb = new Label(child1, SWT.NONE);

    numberOf.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkOccurence(Integer.toString(numberOf.getSelectionIndex()+1));
    	}
	}); 
    
    day.addModifyListener(new ModifyListener()
    {
      @Override
      public void  modifyText(ModifyEvent e) {
    	  cronExpressionBuilder.setDayWkDaySelected(Integer.toString(day.getSelectionIndex()+1));
    	}
	});  
    
    // Seeds only in day-of-week mode. Otherwise every radio on this page stays unselected.
    if (dayOfWeekSelected) {
	    if (value.equals("*")) {
	    	every.setSelection(true);
	    	cronExpressionBuilder.setDayOfWeek(value);
	    }
	    else if (value.contains("-")) {
	    	rangeSelector.setSelection(true);
	    	every.setSelection(false);
	    	cronExpressionBuilder.setDayOfWeek(value);
	    	int indexOf = value.indexOf("-", 0);
	    	daysOfWeekFrom.setEnabled(true);
	    	daysOfWeekTo.setEnabled(true);
	    	// "MON-FRI" puts "MON" into the from combo and "FRI" into the to combo, text that
	    	// matches their items.
	    	daysOfWeekFrom.setText(value.substring(0, indexOf));
	    	daysOfWeekTo.setText(value.substring(indexOf+1, value.length()));
	    }
	    else if (value.contains("/")) {
	    	incrementSelector.setSelection(true);
	    	every.setSelection(false);
	    	int indexOf = value.indexOf("/", 0);
	    	daysOfWeekStart.setEnabled(true);
	    	spinnerEnd.setEnabled(true);
	    	daysOfWeekStart.setText(value.substring(0, indexOf));
	    	// For "2/3" the start combo is given the text "2" and the step spinner 3.
	    	spinnerEnd.setSelection(Integer.parseInt(value.substring(indexOf+1, value.length())));
	    	cronExpressionBuilder.setDayOfWeek(value);
	    }
	    else if (value.contains(",")) {
	    	selectionOf.setSelection(true);
	    	every.setSelection(false);
	    	// just copy the value to the edit box
	    	selectionText.setText(value);
	    	selectionText.setEnabled(true);
	        cronExpressionBuilder.setDayOfWeek(value);
	    }
	    else if (value.contains("L")) {
	    	// A bare "L" selects last day of week. A longer value such as "6L" needs a numeric
	    	// prefix: 6 selects combo index 5, which is FRI.
	    	if (value.length() == 1) {
	    		lastDay.setSelection(true);
	    		cronExpressionBuilder.setDayOfWeek(value);
	    	}
	    	else if (value.length() > 1){
	    		lastDayMonth.setSelection(true);
	    		int indexOf = value.indexOf("L", 0);
	    		int dayVal = Integer.parseInt(value.substring(0, indexOf));
	            cronExpressionBuilder.setDayWkDaySelected(Integer.toString(dayVal));
	    		dayMonth.setEnabled(true);
	    		dayMonth.select(dayVal-1);  		
	    	}
	    	every.setSelection(false);    	
	    }
	    else if (value.contains("?")) {
	    	cronExpressionBuilder.setDayOfWeek(value);
	    }
	    else if (value.contains("#")) {
	    	every.setSelection(false);
	    	nthDay.setSelection(true);
	    	int indexOf = value.indexOf("#", 0);
	    	int dayVal = nameOrNumber(day, value.substring(0, indexOf));
	    	int occurence = Integer.parseInt(value.substring(indexOf+1, value.length()));
	    	cronExpressionBuilder.setDayWkOccurence(Integer.toString(occurence));
            cronExpressionBuilder.setDayWkDaySelected(Integer.toString(dayVal));
	    	numberOf.setEnabled(true);
	    	day.setEnabled(true);
	        numberOf.select(occurence-1);
	    	day.select(dayVal-1);
	    }
	    else {
	        userSelector.setSelection(true);
	    	every.setSelection(false);
	    	daysOfWeek.setEnabled(true);
	    	// A single day such as "MON" is put into the combo's text and stored unchanged in the
	    	// builder.
	    	daysOfWeek.setText(value);
	    	cronExpressionBuilder.setDayOfWeek(value);
	    }
    }

  }
}
