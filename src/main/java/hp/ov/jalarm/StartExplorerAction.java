/*
 * Lets the user pick a map on which to show the first selected node, then stores a
 * "/OvCgi/jovw.exe" URL for that map and node in the event details under the key
 * "OvWwwNetworkPresenter". The node list comes from the details' "fld_src" values, and an empty
 * list only raises an informational dialog. Otherwise a prompt dialog is shown, and its listener
 * builds and stores the URL when the user presses Enter or OK. The static map name and the static
 * show-dialog flag outlast each instance, so a later init can skip the prompt and reuse the last
 * map name entered.
 */
package hp.ov.jalarm;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ConfirmDialog;
import unnamed.EventDetails;
import unnamed.Initializer;
import unnamed.LabeledField;
import unnamed.Log;
import unnamed.OkDialog;
import unnamed.Localizer;

public class StartExplorerAction implements Initializer
{
   /**
    * Created in init and read back by SEAListener through its outer-instance reference to hide the
    * dialog and read its show-again state.
    */
   public   ConfirmDialog         df;
   public   LabeledField          ltf;
   public   String []             hostList;
   public   EventDetails          acb;
   /**
    * Holds the last map name a listener event stored, and stays null until one does. The
    * dialog-free branch in init uses it as it is.
    */
   public   static String         field_val = null;
   /**
    * Starts true, so the first init in a run always shows the prompt. Each listener event then
    * sets it from the dialog's isShowAgain().
    */
   public   static boolean        showDialog = true;


   public void init(String[] argv, EventDetails details)
   {
      Log.log(2,"*** StartExplorerAction() starting.");

      acb      = details;
      // Only element 0 is used to build the URL. Any further sources are ignored.
      hostList = details.getValues("fld_src");

      // With no sources, the method returns before any prompt or listener exists, so field_val and
      // showDialog stay unchanged.
      if (hostList.length < 1)
      {
         String msgtxt = Localizer.localize("52","No message has been selected, no nodes will be highlighted.");
         OkDialog   okDialog = new OkDialog(
                           new Frame(),
                           Localizer.localize("24","Informational"),
                           msgtxt);
         okDialog.show();
         return;
      }

      String prompt = Localizer.localize("77"," Enter the map on which to show the selected node:");
      ltf = new LabeledField(prompt,"default");
      df  = new ConfirmDialog(ltf.getPanel(),true,false,false,false,false,true);
 
      // The listener's constructor also registers it on the text field, so both Enter in the field
      // and the OK button reach the same actionPerformed.
      df.addButtonListener(new SEAListener(ltf.getField(), df.getOkButton()));

      if(showDialog)
      {
          df.setSize(450,150);
          df.setVisible(true);
      }
      else
      {
          // For example, field_val "Net" and hostList[0] "node1" give
          // "/OvCgi/jovw.exe?MapName=Net&ObjectName=node1".
          String openURL = "/OvCgi/jovw.exe?MapName=" +field_val+ "&ObjectName=" +hostList[0];
          Log.log(2,"*** SEA openURL: "+openURL);
          Log.log(2,"*** SEA using map: "+field_val);
          acb.setValue(openURL,"OvWwwNetworkPresenter");
          Log.log(2,"*** SEA stopping.");
      }

   }

   class SEAListener implements ActionListener
   {
     public final StartExplorerAction explorer = StartExplorerAction.this;
     public Object okButton;
     public TextField textField;

      public SEAListener(TextField textField, Object okButton)
      {
         this.textField = textField;
         this.textField.addActionListener(this);
         this.okButton  = okButton;
      }

      public void actionPerformed(ActionEvent e)
      {
         // The two branches do the same work. They differ only in their log text, so a change to
         // the URL or the key must be made in both.
         if(e.getSource() == textField)
         {
          	Log.log(2,"*** SEA Text FIELD hit return:");
		 		field_val =  textField.getText();
                String openURL = "/OvCgi/jovw.exe?MapName="+field_val+"&ObjectName=" +explorer.hostList[0];
	            Log.log(2,"*** SEA openURL: "+openURL);
		 		explorer.acb.setValue(openURL,"OvWwwNetworkPresenter");
		 		Log.log(2,"*** SEA <return> closing dialog.");
				// Read before the dialog is hidden. This decides whether the next init prompts
				// again or reuses field_val.
				showDialog = explorer.df.isShowAgain();
			 	explorer.df.setVisible(false);
         }
    

         if(e.getSource() == okButton)
         {
          	Log.log(2,"*** SEA Ok pressed:");
      		field_val = textField.getText();
            String openURL = "/OvCgi/jovw.exe?MapName="+field_val+"&ObjectName=" +explorer.hostList[0];
            Log.log(2,"*** SEA openURL: "+openURL);
      	    explorer.acb.setValue(openURL,"OvWwwNetworkPresenter");
            Log.log(2,"*** SEA Ok closing dialog.");
			showDialog = explorer.df.isShowAgain();
			explorer.df.setVisible(false);
         }
      }
   }

}
