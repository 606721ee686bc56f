package ss2010.ClevernSmart;

import java.awt.Color;

import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;
import robocode.util.Utils;

public class Jeff_Smart extends TeamRobot
{	

	//#################################################################
	//##########	Deklarationen der Debug-Outputs				###################
	//#################################################################
	
	boolean debugGes = false;			//Gesamte Debug-Funktion an/aus
	
	boolean debugFunktionen = false;	//Debug bezogen auf einzelne Funktionen
	boolean debugBewegung = false; 		//Debug bezogen auf Bewegung
	boolean debugWaffen = false;		//Debug bezogen auf Waffennutzung 
	boolean debugRadar = false;		//Debug bezogen auf Radar
	
	//#################################################################
	//###################	Andere Deklarationen	#####################
	//#################################################################
	
	boolean start=true;
	/**
	 * Counts consecutive scans that did not lead to a shot or approach. Near shots reset it to 0.
	 */
	int durchlauf=0;
	/**
	 * Caps the opening sequence at 8 shots.
	 */
	int durchlaufstart=0;
		
	//#################################################################
	//###################	Base-Deklarationen	#########################
	//#################################################################
	
	public void run()
	{
		if (debugGes || debugFunktionen) out.println("--Run--");
		
		//BodyColor
		setBodyColor(Color.RED);
		setGunColor(Color.WHITE);
		setRadarColor(Color.BLACK);
		setBulletColor(Color.LIGHT_GRAY);
		setMaxVelocity(8);
		clearAllEvents();
		// Gun swing step for the opening. Its sign flips each pass.
		int m=10;
		
		if (start){
			if (debugGes || debugFunktionen) out.println("--Run - if(start)--");
			// onScannedRobot ignores scans while start is true, so only these opening shots fire.
			while (start && durchlaufstart<8){
				if (debugGes || debugFunktionen) out.println("--Run - while(start)--");
				zurMitte();									//Ausrichtung zur Mitte fuer besseren Ueberblick
				
	            // fire() does nothing while the gun is hot, so each opening shot waits until the
	            // heat reaches 0. Each doNothing() uses up one turn.
	            while (getGunHeat() > 0.0) {				//Warten bis Kanone abgekuehlt ist, um Schuesse abgeben zu koennen
	            	if (debugGes || debugFunktionen) out.println("--Run - doNothing()--");
	            	doNothing(); 
	            }	

	            if (debugGes || debugFunktionen) out.println("--Run - while(start) Wert durchlaufstart: "+durchlaufstart);
	            // Starting at 10, the swings run -10, +10, -10 …, so the gun wobbles around the
	            // centre heading.
	            m = -m;									//Drehrichtung der Kanone abwechseln
				turnGunRight(m);									//Scannen des Radar
	            durchlaufstart++;
				fire(1.5);
			}
			start=false;
		}
	
		
		while (true) {
			if (debugGes || debugFunktionen) out.println("--Run - while(true)--");
			// The radar follows the gun by default, so this slow 2.5° step also keeps scanning.
			turnGunRight(2.5);		// Kanone samt Radar langsam weiterdrehen
		}
	}

	//#################################################################
	//###################	Events	#####################################
	//#################################################################	
	
	public void onHitWall(HitWallEvent e){
		if (debugGes || debugFunktionen) out.println("--onHitWall--");
		
		// A bearing within ±90° means the wall is ahead.
		if(e.getBearing()>=-90 && e.getBearing()<=90){
			back(100);
			turnRight(180);
		}
		else ahead(100);
	}
	
	public void onHitRobot(HitRobotEvent e){
		// fesstellen, ob Team-Mitglied
				if (isTeammate(e.getName()) || e.getName().equals("Jeff_Smart") ||
						 e.getName().equals("Jeff_Smart1.0") || e.getName().equals("Jeff_Smart*")) {
					 
						//das ist dann nur ein Team-Robo, also bitte "vorbeigehen-lassen"
					return;
					}
				
		if (debugGes || debugFunktionen) out.println("--onHitRobot--");
		// For a robot in front, back away and shoot 1.0. For one behind, drive on, turn around and
		// shoot 2.0 along the current gun heading.
		if(e.getBearing()>=-90 && e.getBearing()<=90) {
			back(30);
			fire(1.0);
			}	
		else {
			ahead(30);
			turnRight(180);
			fire(2.0);
		}
	}
	
	public void onScannedRobot(ScannedRobotEvent e){

		if (debugGes || debugFunktionen) out.println("--onScannedRobot--");
		if (debugGes || debugRadar) out.println("Robo " + e.getName() + " gefunden");
		
		// fesstellen, ob Team-Mitglied
		if (isTeammate(e.getName()) || e.getName().equals("Jeff_Smart") ||
				 e.getName().equals("Jeff_Smart1.0") || e.getName().equals("Jeff_Smart*")) {
			 
				//das ist dann nur ein Team-Robo, also bitte "vorbeigehen-lassen"
			return;
			}
		
		int ziel=0;									//Welche Zelle aus dem Raster angesteuert werden sollte.
		double abstand = e.getDistance();			//Abstand zum Gegner
		
		if (start) return;								//Bei Start nachfolgende Anweisungen ignorieren
		
		//Entscheidung wohin geschossen wird (Welches Feld der Matrix)
		
		
		if (getOthers()>4){
			// Many opponents and more than 40 energy: shoot near targets, and approach far ones
			// only after enough skipped scans.
			if (getEnergy()>40){					//**Viel eigene Energie
				if (debugGes || debugFunktionen) out.println("getOthers()>4;\ngetEnergy>40");
				if (abstand <= 150){				//***logischer Nahbereich
					ziel=2;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf=0;
					track(3.0,e);
				}

				else if (abstand <= 300){			//***logischer Fernbereich
					ziel=3;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf=0;
					track(2.0,e);
				}
				else {								//anschleichen an den Gegner
					if (abstand>300){
						ziel=4;
						if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
						// Example: with 6 opponents the scans at counts 0..6 return, and the 8th
						// consecutive far scan starts the approach.
						if(durchlauf<=getOthers()){
							durchlauf++;
							return;
						}
						else{				
							durchlauf=0;
							anschleichen(abstand);
						}
					}
				}
			}
			
			else{ // else von if(getEnergy()>40)								**Wenig eigene Energie
				
				// Low energy: power tapers with distance. Between 200 and 300 it shoots 1.0 and
				// still counts toward an approach.
				if (debugGes || debugFunktionen) out.println("getOthers()>4;\ngetEnergy<=40");
				
				if(abstand<=50){
					ziel = 1;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf=0;
					track(3.0,e);
				}
				else if (abstand<=150){
					ziel = 2;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf=0;
					track(2.5,e);
				}
				else if (abstand<=200){
					ziel = 3;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf=0;
					track(1.5,e);
				}
				else if (abstand <= 300){
					ziel = 4;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					durchlauf++;
					fire(1.0);		
					// Uses > here, while the branch for few opponents below uses >=, so it
					// approaches one scan later.
					if(durchlauf>getOthers()){				
						durchlauf=0;
						anschleichen(abstand);
					}
				}
				else if(abstand> 300){
					ziel=5;
					if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
					if(durchlauf<=getOthers()){
						durchlauf++;
						return;
					}
					else{				
						durchlauf=0;
						anschleichen(abstand);
					}
				}
			} // ende else von getEnergy
		}
		
		//--------------------------------------------------------------------------
		
		else{
			// Four or fewer opponents left: approach sooner, after getOthers() consecutive scans
			// beyond 200.
			if (abstand<=150){													//**sehr geringe Anzahl an weiteren Robots
				ziel = 1;
				if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
				durchlauf=0;
				track(3.0,e);
			}
			else if (abstand<=200){
				ziel = 2;
				if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
				durchlauf=0;
				track(2.0,e);
			}
			else if (abstand <= 300){
				ziel = 3;
				if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
				durchlauf++;
				fire(1.0);		
				if(durchlauf >= getOthers()){				
					durchlauf=0;
					anschleichen(abstand);
				}
				
				
			}
			else {
				ziel=4;
				if (debugGes || debugFunktionen) out.println("Entfernung: "+abstand+" --> Zielzone "+ziel);
				durchlauf++;
				if(durchlauf >= getOthers()){				
					durchlauf=0;
					anschleichen(abstand);
				}
				
			}
		}
	}
   
	public void onHitByBullet(HitByBulletEvent e){
		if (debugGes || debugFunktionen) out.println("--onHitByBullet--");
		bewegen();									//Zufälliges Ausweichmanoever
	}
	
	//#################################################################
	//###################	Funktionen	#################################
	//#################################################################	
	
	public void bewegen(){						//Zufallzahlen basierte Ausweichmanoever
		if (debugGes || debugFunktionen) out.println("--Bewegen--");
		// x is 0..6. Values 0–3 turn while making a blocking 200 move, 4–5 queue a 100 move, and 6
		// stops.
		int x = (int)(Math.random() * 7);
		if (debugGes || debugBewegung) out.println("-Bewegung-\n Zufallszahl: "+x);

		switch(x){
		case 0: setTurnLeft(100); 
				ahead(200); 
				break;
		case 1: setTurnRight(100);  
				ahead(200);  
				break;
		case 2:	setTurnLeft(100);  
				back(200);	break;
		case 3: setTurnRight(100);  
				back(200); 	 
				break;
		case 4: setAhead(100);		break;
		case 5: setBack(100);		break;
		default:	stop();				break;
		}
		execute();
	}
	
    public void anschleichen(double distance)
    {
		if (debugGes || debugFunktionen) out.println("--Anschleichen--");
    	
        // Hinsicht auf den Gegenüberstand
        double turnEnemy = (getHeadingRadians()*180.0/Math.PI) - getGunHeading();
        //Richtung festlegen, für schnellere Ausrichtung
        if (turnEnemy > 180) {
        	turnRight(360- turnEnemy);
        }
        
        else {
        	turnLeft(turnEnemy);
        }
        
        // drüber "peilen"
        double turnGun = (getHeadingRadians()*180.0/Math.PI) - getGunHeading();
        //Richtung festlegen, für schnellere Ausrichtung
        if(turnGun > 180) {
        	turnGunLeft(360 - turnGun);
        }
        else {
        	turnGunRight(turnGun);
        }
        

        // Kathetenlänge bei einem 45°-Dreieck mit der Entfernung als Hypotenuse
        double diagonale = Math.sqrt((distance*distance)/2);

        // diagonale is distance/√2, e.g. 300 → about 212. Queued events are dropped before the
        // blocking moves below.
        clearAllEvents();
        
        // um 45° drehen, Strecke fahren und danach um 90° zurückdrehen
        
        turnRight(45);
        // Turning 45° right and then 90° left leaves the heading 45° left of where it started.
        ahead(diagonale);
        turnLeft(90);
    }

  
	/**
	 * Robocode y grows upward and heading 0 is north. The centre lies at 45° from the lower left,
	 * 135° from the upper left, 315° from the lower right and 225° from the upper right.
	 */
	public void zurMitte() {
		//Richtet den Roboter je nach Viertel des Spielfelds in Richtung Mitte aus.

		if (debugGes || debugFunktionen) out.println("--ZurMitte--");
		
		double x=getX();
		double y=getY();
		double bWidth=getBattleFieldWidth();
		double bHeight=getBattleFieldHeight();

		// linke Hälfte
		if (x < 0.5*bWidth) {
			if(y < 0.5*bHeight) {
				//unterer linker Bereich
				double c = getHeading()-45;
				// turnLeft(c) with c = heading − 45 ends at heading 45, e.g. heading 100 turns
				// left by 55.
				if (c>225 && c<45) turnRight(-c);
				else turnLeft (c);
			}
			else {
				//oberer linker Bereich
				double c=getHeading()-135;
				if (c>315 && c<135) turnRight(-c);
				else turnLeft (c);
			}
		}
		else {
			if(y < 0.5*bHeight) {
				// unterer rechter Bereich
				double c=getHeading()-315;
				if (c>135 && c<315) turnRight(-c);
				else turnLeft (c);
			}
			else{
				// oberer rechter Bereich
				double c=getHeading()-225;
				if (c>45 && c<225) turnRight(-c);
				else turnLeft (c);
			}
		}
		
		}
		
		public void track(double d, ScannedRobotEvent e) {
			if (debugGes || debugFunktionen) out.println("--Funktion Track--");
			if (debugGes || debugWaffen){
				out.println("---Schuss Setup---");
				out.println("Eigne Energie: "+this.getEnergy());
				out.println("Anzahl Roboter: "+getOthers());
				out.println("Schusstärke: "+d);
				out.println("GunHeat: " + getGunHeat());
			}
		    // normalRelativeAngle picks the shorter way round, a turn within ±π.
		    double turnGunAmt = Utils.normalRelativeAngle(this.getHeadingRadians() + e.getBearingRadians() - this.getGunHeadingRadians());
		    this.setTurnGunRightRadians(turnGunAmt);
			this.fire(d);
		}
		
	//#################################################################
	//###################	Event-Meldungen, zusätzlich	#################
	//#################################################################
		
	
	public void onDeath(DeathEvent de) {
		System.out.println("Wartet's ab, ich komme wieder");
	}
	
	public void onWin(WinEvent we) {
		System.out.println("Wir brauchen Gegner, keine Opfer :-)");
		
		//Jetzt dürfen wir uns als royal outstylen, bei jedem Kampf :)
		//Farbe Körper/generelle Robotfarbe
		setBodyColor(Color.white);
		//Farbe Kanone
		setGunColor(Color.lightGray);
		//Farbe Radar
		setRadarColor(Color.white);
	}
		
}
