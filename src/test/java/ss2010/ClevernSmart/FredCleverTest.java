package ss2010.ClevernSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ss2010.ClevernSmart.Battle.FRED;
import static ss2010.ClevernSmart.Battle.DUCK;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.util.Utils;

public class FredCleverTest {

	@Test
	public void circlesAndFiresByDistance() {
		// Fred circles about (600, 600); the three ducks stand r from that centre, all in one power zone.
		for (double r : new double[] { 120, 300, 500 }) {
			Battle b = Battle.run(1200, 1200, FRED + DUCK + DUCK + DUCK, x -> x.shotsOf(0).size() == 2,
					554, 600, 0, 600, 600 + r, 0, 600, 600 - r, 0, 600 + r, 600, 0);
			for (int t = 1; t < b.turns.size(); t++) {
				double turned = Utils.normalRelativeAngle(b.robot(t, 0).getBodyHeading() - b.robot(t - 1, 0).getBodyHeading());
				assertTrue("turns right", turned > 0);
				assertTrue("at speed 5 at most", Math.abs(b.robot(t, 0).getVelocity()) <= 5);
			}
			for (IBulletSnapshot shot : b.shotsOf(0)) {
				assertEquals("power at " + r, r < 200 ? 3 : r <= 400 ? 2 : 1, shot.getPower(), 0);
			}
		}
	}

	@Test
	public void holdsFireOnDistantEnemiesAndChasesThem() {
		Battle b = Battle.run(1200, 1200, FRED + DUCK + DUCK + DUCK, x -> x.turns.size() > 250,
				150, 150, 0, 900, 900, 0, 1000, 800, 0, 800, 1000, 0);
		double first = nearest(b, 0), closest = first;
		for (int t = 0; t < b.turns.size(); t++) {
			closest = Math.min(closest, nearest(b, t));
		}
		for (int turn : b.shotTurn.values()) {
			assertTrue("fired within 600 only", nearest(b, turn) < 610);
		}
		String out = b.output(0);
		for (String line : new String[] { "Zeitwert_Anfang", "Zeitwert_Ende", "Zeitwert_Diff", "Waffenruhe" }) {
			assertTrue(line, out.contains(line));
		}
		assertTrue("drove three quarters of the way", closest < first * 0.4);
	}

	static double nearest(Battle b, int turn) {
		double nearest = Double.MAX_VALUE;
		for (int i = 1; i < b.turns.get(turn).getRobots().length; i++) {
			nearest = Math.min(nearest, b.distance(turn, 0, i));
		}
		return nearest;
	}

	@Test
	public void locksDownOnOneHeadingOnceTwoAreLeft() {
		Battle b = Battle.run(800, 600, FRED + DUCK + DUCK, x -> x.turns.size() > 250,
				400, 300, 0, 400, 560, 0, 400, 40, 0);
		int firstShot = b.shotTurn.values().iterator().next();
		Set<Double> headings = new HashSet<>();
		List<Double> legs = new ArrayList<>(List.of(0.0));
		double direction = 0;
		for (int t = firstShot; t < b.turns.size(); t++) {
			headings.add(b.robot(t, 0).getBodyHeading());
			double velocity = b.robot(t, 0).getVelocity();
			if (velocity * direction < 0) {
				legs.add(0.0);
			}
			direction = velocity != 0 ? velocity : direction;
			legs.set(legs.size() - 1, legs.get(legs.size() - 1) + Math.abs(velocity));
		}
		assertEquals("one heading", 1, headings.size());
		// the first leg began before the first shot, the last is cut short by the end of the battle
		assertTrue("back and forth: " + legs, legs.size() > 3);
		for (double leg : legs.subList(1, legs.size() - 1)) {
			assertEquals("200 each way: " + legs, 200, leg, 0.5);
		}
	}

	@Test
	public void backsOffWhatIsAheadAndDrivesAwayFromWhatIsBehind() {
		// Fred starts facing the top wall, with a duck below it to back into and run into.
		Battle b = Battle.run(800, 600, FRED + DUCK + DUCK + DUCK, x -> x.turns.size() > 600,
				400, 560, 0, 400, 490, 0, 100, 100, 0, 700, 100, 0);
		assertMoves(b.collisions(0), 110, 50);
	}

	@Test
	public void saysSoWhenItDiesAndTurnsWhiteWhenItWins() {
		assertEndOfRound(FRED, "Wir sind tot... die anderen Robots benutzen bestimmt Cheats!",
				"Wir sind King... ehrlich und verdient gewonnen!");
	}

	/** Three sample.Walls kill the robot, which then prints its death message; alone with a duck it wins. */
	static void assertEndOfRound(String robot, String death, String win) {
		Battle lost = Battle.run(800, 600, robot + ",sample.Walls,sample.Walls,sample.Walls",
				x -> x.output(0).contains(death), 400, 300, 0, 100, 100, 0, 700, 100, 0, 400, 550, 0);
		assertTrue(lost.output(0), lost.output(0).contains(death));
		Battle won = Battle.run(800, 600, robot + DUCK, x -> false, 200, 150, 90, 277, 242, 0);
		IRobotSnapshot winner = won.last(0);
		assertTrue(won.output(0), won.output(0).contains(win));
		assertEquals(Color.white.getRGB(), winner.getBodyColor());
		assertEquals(Color.lightGray.getRGB(), winner.getGunColor());
		assertEquals(Color.white.getRGB(), winner.getRadarColor());
	}

	/**
	 * Each hit on something ahead is followed by a move back, one on something behind by a move on. A move
	 * may be cut short by the next hit, and one on may run on into the robot's own driving; some of the moves
	 * back from a wall and from a robot run their full length.
	 */
	static void assertMoves(Map<String, List<Double>> moves, double wallBack, double robotBack) {
		assertEquals(moves.toString(), Set.of("wall ahead", "wall behind", "robot ahead", "robot behind"), moves.keySet());
		assertTrue(moves.toString(), moves.get("wall ahead").contains(-wallBack));
		assertTrue(moves.toString(), moves.get("wall ahead").stream().allMatch(d -> d < 0 && d >= -wallBack));
		assertTrue(moves.toString(), moves.get("robot ahead").contains(-robotBack));
		assertTrue(moves.toString(), moves.get("robot ahead").stream().allMatch(d -> d < 0 && d >= -robotBack));
		assertTrue(moves.toString(), moves.get("wall behind").stream().allMatch(d -> d > 0));
		assertTrue(moves.toString(), moves.get("robot behind").stream().allMatch(d -> d > 0));
	}
}
