/*
 * Runs the Fred and Jeff team against one duck until the duck, robot index 2, is dead, and gathers
 * every "owner hit victim" pair from the bullets of each turn. Exactly the two pairs of a member
 * hitting the duck must appear, so any hit of one member on the other fails the test.
 */
package ss2010.ClevernSmart;

import static org.junit.Assert.assertEquals;
import static ss2010.ClevernSmart.Battle.DUCK;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;

public class TeamTest {
	@Test
	public void membersFireAtTheEnemyAndNeverHitEachOther() {
		// Fred starts 110 px west of Jeff, its radar turning toward Jeff; the duck stands on Jeff's line to the centre.
		Battle b = Battle.run(800, 600, "ss2010.ClevernSmart.ClevernSmart*" + DUCK,
				x -> x.last(2).getState() == RobotState.DEAD, 90, 150, 90, 200, 150, 0, 426, 376, 0);
		// A set, because a bullet may show HIT_VICTIM on more than one turn.
		Set<String> hits = new HashSet<>();
		for (ITurnSnapshot turn : b.turns) {
			for (IBulletSnapshot bullet : turn.getBullets()) {
				if (bullet.getState() == BulletState.HIT_VICTIM) {
					hits.add(turn.getRobots()[bullet.getOwnerIndex()].getShortName() + " hit "
							+ turn.getRobots()[bullet.getVictimIndex()].getShortName());
				}
			}
		}
		assertEquals(Set.of("Fred_Clever* hit SittingDuck", "Jeff_Smart* hit SittingDuck"), hits);
	}
}
