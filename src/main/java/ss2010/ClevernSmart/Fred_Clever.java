package ss2010.ClevernSmart;

import java.awt.Color;

import robocode.DeathEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.MoveCompleteCondition;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;
import robocode.util.Utils;

/*
 * Robot "Fred_Clever" für Veranstaltung Einführung in die Informatik I
 */


public class Fred_Clever extends TeamRobot {

	//#################################################################
	//############## Deklaration Debug-Outputs ########################
	//#################################################################

	static final boolean debug = false;
	static final boolean debugzeit = true;
	static final boolean debugfahren = false;
	static final boolean debugfire = false;
	static final boolean debugmanöver = false;
	
	//#################################################################
	//############## Globale Deklarationen ############################
	//#################################################################
	boolean Spinmanoever = true;
	boolean Lockdown = false;
	boolean losfahren = false;
	final double firepower=1;
	
	// Zeitwerte für Waffenruhe
	long zeitwert_anfang = 0; // stoppt wie lange wir keine Waffen benutzen
	long zeitwert_ende = 0;
	final long dauer = 90; // solange warten wir mit Waffen
	
	//#################################################################
	//############## Run Function- & Farben-Deklarationen #############
	//#################################################################		

	public void run() {
		
		// Farben-Deklarationen
		
		//Gesamte Körperfarbe (werden Sieger erreicht folgt auch Sonderfarbe)
		setBodyColor(Color.black);
		//Farbe Kanone
		setGunColor(Color.gray);
		//Farbe Radar
		setRadarColor(Color.lightGray);
		//Farbe Geschosse
		setBulletColor(Color.white);
		//Farbe Scanner
		setScanColor(Color.white);
		
		// Battlefield size is read only for the debug output below.
		double battle_x_max = getBattleFieldWidth();
		double battle_y_max = getBattleFieldHeight();

		
		if (debug || debugmanöver) {
		System.out.println("Fred_Clever - X_max: " + battle_x_max);
		System.out.println("Fred_Clever - Y_max: " + battle_y_max);
		}
		
		// Zeitwert wird zum Anfang der Run-Routine erstmalig gesetzt.
		zeitwert_anfang = getTime();
		
		// an dieser Stelle wird das Hauptmanöver eingeleitet
		manoever();
	}
	
	//#################################################################
	//############## Hauptmanöver #####################################
	//#################################################################
	public void manoever() {

				
		// Circles by pairing a huge right turn with a long forward move at speed 5. The flag is
		// re-checked only after the blocking ahead(10000) returns. Only onScannedRobot clears it,
		// and it sets Lockdown at the same moment, so the Lockdown loop follows.
		if (Spinmanoever){
			while (Spinmanoever) {
			setTurnRight(50000);
			setMaxVelocity(5);
			ahead(10000);
			// bei Events wird Spinmanoever auf false gesetzt
			execute();
			}
		}
		
		// Rocks 200 forward and 200 back while the gun sweeps a full circle on each leg, until the
		// round ends.
		if (Lockdown) {
			while(Lockdown) {
			setMaxVelocity(5);
			setAhead(200);
			setTurnGunRight(360);
			waitFor(new MoveCompleteCondition(this));
			setBack(200);
			setTurnGunRight(360);
			setMaxVelocity(5);
			waitFor(new MoveCompleteCondition(this));
		}
		}
	}

	//#################################################################
	//############## Events ###########################################
	//#################################################################	
	
	public void auf_gegner_fahren(ScannedRobotEvent ev) {
		// wir prüfen erst einmal, ob die Routine ausgeführt werden soll
		if (isTeammate(ev.getName()) || ev.getName().equals("Jeff_Smart") ||
				ev.getName().equals("Jeff_Smart1.0") || ev.getName().equals("Jeff_Smart*")) {
			
			// ein Team-Roboter, daher keine Aktion
		 return;
		}
		
		//zuerst benötigen wir einen Turn/tuen Hinsicht auf den Gegner
	        double turnEnemy = (this.getHeadingRadians()*180.0/Math.PI) - this.getGunHeading();
	        // welche Seite?
	        if (turnEnemy > 180){
	        	// Body heading minus gun heading can fall anywhere in -360..360. Above 180 the
	        	// body turns right by the complement instead, e.g. heading 350, gun 20 gives 330,
	        	// so turnRight(30).
	        	turnRight(360-turnEnemy);
	        }
	        else {
	        	turnLeft(turnEnemy);
	        }
	       // wir verfolgen nun mit der Kanone den Gegner, immer nett drauf zeigen lassen
	        double gunTurn = (this.getHeadingRadians()*180.0/Math.PI)-this.getGunHeading();
	        // welche Seite?
	        if(gunTurn > 180) {
	        	// The difference is recomputed because the blocking body turn above changed the
	        	// heading.
	        	turnGunLeft(360-gunTurn);
	        }
	        else{
	        	turnGunRight(gunTurn);
	        }
	        
	        // drei Viertel der Entfernung auf den Gegner zufahren
	        setAhead(ev.getDistance() * 0.75);
	        
	        // The approach above covers three quarters of the scan distance, e.g. 400 → 300.
	        // Clearing the flag allows one approach per waffenruhe() call.
	        losfahren = false;
	        
	        execute();
		}
	
	//samt InfoZeit Ausgabe
	
	public void ausgabe (double power) {

		if (debugfire) {
				System.out.println(" - Schuss abgegeben mit der Kraft: " + power);
			}

	}
	
	/**
	 * Counts turns since the last shot or reset. Once more than 90 turns have passed, that point
	 * becomes the new start. It always arms the approach for the next scan.
	 */
	public void waffenruhe() {
		// Zeitwerte ausgeben, bei ausreichendem Zeitabstand zurücksetzen, dann wird Roboter auf fahr-Modus gesetzt
		
		zeitwert_ende = getTime();
		System.out.println("Zeitwert_Anfang " +zeitwert_anfang);
		System.out.println("Zeitwert_Ende " +zeitwert_ende);
		
		System.out.println("Zeitwert_Diff " + (zeitwert_ende-zeitwert_anfang));
		
		// Example: start 100, now 195, difference 95, so the start moves to 195.
		if((zeitwert_ende-zeitwert_anfang) > dauer) {
			
			// Endwert Zeit zum Anfangswert, Zeitwerte zurücksetzen für neue Lauf
			zeitwert_anfang = zeitwert_ende;
		}
		
		System.out.println("---------------Zeitwert Reset---------------");
		// am Ende wird der Robot zum fahren aufgefordert
		losfahren = true;
		
	}
	
	
	/**
	 * Firing pulls the pause start up to the last recorded end, so the pause count restarts from
	 * there.
	 */
	public void alt_feuerfrei(double entfernung, ScannedRobotEvent ev) {

		// Anfangswert der Waffenruhe auf den letzten Endwert setzen
		zeitwert_anfang = zeitwert_ende;
		
		
		// Power falls with distance: below 200 it is 3, from 200 to 400 it is 2, and beyond that
		// 1.
		if( ev.getDistance() < 200) {
			
			setFire(firepower*3);
			execute();
			ausgabe(firepower*3);
		}
		
		else if (ev.getDistance() <= 400) {
			
			setFire(firepower*2);
			execute();
			ausgabe(firepower*2);
		}
		else {
			
			setFire(firepower*1);
			execute();
			ausgabe(firepower*1);
		}		
	}
	
		
	
	public void onScannedRobot(ScannedRobotEvent ev) {
// Teammates and the partner robot are skipped by name as well as by isTeammate().
if (isTeammate(ev.getName()) || ev.getName().equals("Jeff_Smart") ||
				ev.getName().equals("Jeff_Smart1.0") || ev.getName().equals("Jeff_Smart*")) {
			
			// ein Team-Roboter, daher keine Aktion
		 return;
		}
		
		// Set only by waffenruhe(), so the chase follows a pause caused by a distant target.
		if (losfahren) {
			auf_gegner_fahren(ev);
		}
		
		// bei wenigen Gegnern in den Lockdown-Modus wechseln
		if (!Lockdown && getOthers()<=2) {
			// With two or fewer opponents left, this switches once from circling to rocking.
			// stop() halts the current circle so the spin loop can end.
			Lockdown=true;
			Spinmanoever = false;
			stop();
		}
		
		
		// auf Gegner zielen

		setTurnGunRightRadians(Utils.normalRelativeAngle(this.getHeadingRadians() + ev.getBearingRadians() - this.getGunHeadingRadians()));

		
		// weit entfernte Gegner während des Spinmanövers nicht beschießen
		if (ev.getDistance() > 600 && Spinmanoever) {
			// Only distant targets seen while spinning are spared. Every other scan fires.
			waffenruhe();
			System.out.println("Waffenruhe");
		}
		else {
			alt_feuerfrei(ev.getDistance(), ev);
		}
		
	}
		
	public void onHitWall(HitWallEvent e) {
	       // A bearing within ±90° means the wall is ahead: back off 110 and turn around.
	       // Otherwise drive forward away from it.
	       if((e.getBearing() <=90) && (e.getBearing() >=-90)){
	           setAhead(-110);
	           setTurnRight(180);
	           execute();
	       }
	       else {
	           setAhead(110);
	           execute();
	       }
	}
	
	public void onHitRobot (HitRobotEvent e) {
	    // Same split as for walls: back off from a robot in front, drive on from one behind.
	    if((e.getBearing() <=90) && (e.getBearing() >=-90)){           
	             setAhead(-50);
	             execute();
	    }
	    else {
	            setAhead(30);
	            setTurnRight(180);
	            execute();
	    }           
	}
	
	public void onDeath(DeathEvent de) {
		System.out.println("Wir sind tot... die anderen Robots benutzen bestimmt Cheats!");
	}
	
	public void onWin(WinEvent we) {
		System.out.println("Wir sind King... ehrlich und verdient gewonnen!");
		
		//Jetzt dürfen wir uns als royal outstylen, bei jedem Kampf :)
		//Farbe Körper/generelle Robotfarbe
		setBodyColor(Color.white);
		//Farbe Kanone
		setGunColor(Color.lightGray);
		//Farbe Radar
		setRadarColor(Color.white);
	}
	
}
