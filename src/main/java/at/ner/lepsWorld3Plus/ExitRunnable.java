/*
 * Runnable that finishes the running game activity, then ends the process with status 0.
 */
package at.ner.lepsWorld3Plus;

class ExitRunnable implements Runnable {       
        public void run() {
        	LepsWorld3.me.finish();
        	System.exit(0);
        }
    }
