/*
 * Runs real one-round battles of Jeff_Smart against sample robots through Battle and checks its
 * recorded turns: the opening volley and gun sweep, shot power and approach by enemy count and
 * distance, standing still until hit, its moves after collisions, and its end-of-round text and
 * colours. Each battle's stop predicate ends it once enough shots or turns exist, and the
 * collision and end-of-round checks reuse FredCleverTest's helpers.
 */
package ss2010.ClevernSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ss2010.ClevernSmart.Battle.DUCK;
import static ss2010.ClevernSmart.Battle.JEFF;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

public class JeffSmartTest {

	@Test
	public void opensWithEightShotsTowardTheCentreThenSweeps() {
		// Jeff stands in the lower left quarter; its radar passes a duck close by as it turns to the centre.
		Battle b = Battle.run(800, 600, JEFF + DUCK, x -> x.shotsOf(0).size() == 9, 200, 150, 180, 220.8, 31.8, 0);
		List<IBulletSnapshot> shots = b.shotsOf(0);
		for (int i = 0; i < 8; i++) {
			IBulletSnapshot shot = shots.get(i);
			// shotTurn gives the first turn the bullet shows, so turn - 1 is the turn before it
			// appears, when the gun heat must already be 0.
			int turn = b.shotTurn.get(shot.getBulletId());
			assertEquals(1.5, shot.getPower(), 0);
			assertEquals("faces the centre", 45, Math.toDegrees(b.robot(turn, 0).getBodyHeading()), 1e-6);
			// Even-numbered shots leave at 35 degrees and odd ones at 45, ten degrees apart while
			// the body holds 45.
			assertEquals("gun wobbles", i % 2 == 0 ? 35 : 45, Math.toDegrees(shot.getHeading()), 1e-6);
			assertTrue("gun cool", b.robot(turn - 1, 0).getGunHeat() == 0);
		}
		// The duck at (220.8, 31.8) is about 120 px from Jeff at (200, 150), close enough for
		// power 3.0.
		assertEquals("the duck close by is shot at only now", 3.0, shots.get(8).getPower(), 0);
		// The sweep starts the turn after the eighth shot shows, and each of the next 19 turns
		// must move the gun exactly 2.5 degrees.
		int sweep = b.shotTurn.get(shots.get(7).getBulletId()) + 1;
		for (int t = sweep + 1; t < sweep + 20; t++) {
			double turned = Utils.normalRelativeAngle(b.robot(t, 0).getGunHeading() - b.robot(t - 1, 0).getGunHeading());
			assertEquals("sweeps", 2.5, Math.toDegrees(turned), 1e-6);
		}
	}

	/** The powers of the shots after the opening, in order, each once. */
	static List<Double> powersAfterOpening(Battle b) {
		List<IBulletSnapshot> shots = b.shotsOf(0);
		// Needs at least eight shots; distinct keeps only the order of power changes, so 1.0, 1.0,
		// 2.0 becomes [1.0, 2.0].
		return shots.subList(8, shots.size()).stream().map(IBulletSnapshot::getPower).distinct().collect(Collectors.toList());
	}

	@Test
	public void firesOrApproachesByOpponentsAndDistance() {
		// four or fewer: 1.0 at 250 and an approach, then 2.0 from the corner of the triangle, 177 away
		Battle few = Battle.run(800, 600, JEFF + DUCK, x -> x.shotsOf(0).size() == 11, 200, 150, 90, 450, 150, 0);
		assertEquals(List.of(1.0, 2.0), powersAfterOpening(few));
		// The turn of the first shot after the opening, where the approach is measured from.
		int approach = few.shotTurn.get(few.shotsOf(0).get(8).getBulletId());
		IRobotSnapshot before = few.robot(approach, 0), after = few.last(0);
		double moved = Math.hypot(after.getX() - before.getX(), after.getY() - before.getY());
		double way = Math.atan2(after.getX() - before.getX(), after.getY() - before.getY());
		// At 250 px the drive is 250 / sqrt(2), about 176.8, and turning 45 degrees off the enemy
		// line leaves Jeff about 176.8 from the duck as well.
		assertEquals("drives distance/sqrt(2)", few.distance(approach, 0, 1) / Math.sqrt(2), moved, 1);
		assertEquals("faced the enemy, turned 45 right", Math.toDegrees(before.getGunHeading()) + 45, Math.toDegrees(way), 1);
		assertEquals("then 90 left", Math.toDegrees(way) - 90, Math.toDegrees(after.getBodyHeading()), 1);
		// more than four, energy over 40: 3.0 at the duck 100 away, then 2.0 at the one 250 away, none at the far ones
		Battle many = Battle.run(800, 600, JEFF + DUCK + DUCK + DUCK + DUCK + DUCK + DUCK,
				x -> x.last(2).getState() == RobotState.DEAD,
				300, 250, 0, 400, 250, 0, 477, 73, 0, 700, 500, 0, 100, 550, 0, 700, 100, 0, 50, 50, 0);
		// Jeff at (300, 250) has a duck 100 east and the duck at (477, 73) about 250 away, so it
		// expects 3.0 and then 2.0.
		assertEquals(List.of(3.0, 2.0), powersAfterOpening(many));
	}

	@Test
	public void evadesWhenHit() {
		Battle b = Battle.run(800, 600, JEFF + ",sample.TrackFire", x -> x.shotsOf(0).size() == 8, 200, 150, 90, 600, 150, 260);
		// Finds the first turn where a bullet shows hitting Jeff, robot index 0.
		int hit = 0;
		while (Arrays.stream(b.turns.get(hit).getBullets()).noneMatch(
				bullet -> bullet.getState() == BulletState.HIT_VICTIM && bullet.getVictimIndex() == 0)) {
			hit++;
		}
		Set<String> places = new HashSet<>();
		for (int t = 0; t < b.turns.size(); t++) {
			places.add(b.robot(t, 0).getX() + "," + b.robot(t, 0).getY());
			// Up to and including the hit turn, every recorded position must be the same one.
			assertTrue("still until hit", t > hit || places.size() == 1);
		}
		assertTrue("moves once hit", places.size() > 1);
	}

	@Test
	public void backsOffWhatIsAheadAndDrivesAwayFromWhatIsBehind() {
		// Jeff's approach runs into a duck with another right behind Jeff, then one with the wall behind.
		Map<String, List<Double>> moves = Battle.run(800, 600, JEFF + DUCK + DUCK + DUCK, x -> x.turns.size() > 600,
				120, 200, 0, 336.5, 325, 0, 170.2, 186.5, 0, 77.5, 211.4, 0).collisions(0);
		// Merges the second battle's lists into the first per kind, so that together the two runs
		// produce all four collision kinds.
		Battle.run(800, 600, JEFF + DUCK + DUCK, x -> x.turns.size() > 400, 20, 300, 0, 64, 300, 0, 220, 500, 0)
				.collisions(0).forEach((kind, more) -> moves.merge(kind, more, (one, other) -> {
					one.addAll(other);
					return one;
				}));
		FredCleverTest.assertMoves(moves, 100, 30);
	}

	@Test
	public void saysSoWhenItDiesAndTurnsWhiteWhenItWins() {
		FredCleverTest.assertEndOfRound(JEFF, "Wartet's ab, ich komme wieder", "Wir brauchen Gegner, keine Opfer :-)");
	}
}
