package ss2010.ClevernSmart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

/** One real one-round battle in Robocode's engine, with every turn's snapshot kept. */
class Battle extends BattleAdaptor {
	static final String FRED = "ss2010.ClevernSmart.Fred_Clever*", JEFF = "ss2010.ClevernSmart.Jeff_Smart*";
	static final String DUCK = ",sample.SittingDuck";
	private static final RobocodeEngine engine = new RobocodeEngine();

	final List<ITurnSnapshot> turns = new ArrayList<>();
	/** Each bullet at the turn it first shows, in firing order. */
	final Map<Integer, IBulletSnapshot> shots = new LinkedHashMap<>();
	/** The turn (index into turns) at which each bullet first shows. */
	final Map<Integer, Integer> shotTurn = new LinkedHashMap<>();
	private final Predicate<Battle> stop;
	private final int width;
	private boolean aborted;

	private Battle(Predicate<Battle> stop, int width) {
		this.stop = stop;
		this.width = width;
	}

	/**
	 * Runs robots (comma-separated names) placed at x, y, heading triples, on a field of the given
	 * size, until stop holds, the round ends or 2000 turns have passed.
	 */
	static Battle run(int width, int height, String robots, Predicate<Battle> stop, double... xyh) {
		RobotSetup[] setups = new RobotSetup[xyh.length / 3];
		for (int i = 0; i < setups.length; i++) {
			setups[i] = new RobotSetup(xyh[3 * i], xyh[3 * i + 1], xyh[3 * i + 2]);
		}
		Battle battle = new Battle(stop, width);
		engine.addBattleListener(battle);
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(width, height), 1, 2000, 0.1, 100,
				false, engine.getLocalRepository(robots), setups), true);
		engine.removeBattleListener(battle);
		return battle;
	}

	@Override
	public void onTurnEnded(TurnEndedEvent event) {
		if (aborted) {
			return;
		}
		ITurnSnapshot turn = event.getTurnSnapshot();
		turns.add(turn);
		for (IBulletSnapshot bullet : turn.getBullets()) {
			// a robot's death shows as an explosion with a bullet id of its own
			if (!bullet.isExplosion() && shots.putIfAbsent(bullet.getBulletId(), bullet) == null) {
				shotTurn.put(bullet.getBulletId(), turns.size() - 1);
			}
		}
		if (stop.test(this) || turns.size() >= 2000) {
			aborted = true; // the engine stops a battle from another thread only
			new Thread(engine::abortCurrentBattle).start();
		}
	}

	IRobotSnapshot robot(int turn, int index) {
		return turns.get(turn).getRobots()[index];
	}

	IRobotSnapshot last(int index) {
		return robot(turns.size() - 1, index);
	}

	/** The bullets that robot fired, in order. */
	List<IBulletSnapshot> shotsOf(int index) {
		List<IBulletSnapshot> own = new ArrayList<>();
		for (IBulletSnapshot bullet : shots.values()) {
			if (bullet.getOwnerIndex() == index) {
				own.add(bullet);
			}
		}
		return own;
	}

	/** All that robot printed. */
	String output(int index) {
		StringBuilder text = new StringBuilder();
		for (ITurnSnapshot turn : turns) {
			text.append(turn.getRobots()[index].getOutputStreamSnapshot());
		}
		return text.toString();
	}

	double distance(int turn, int a, int b) {
		return distance(robot(turn, a), robot(turn, b));
	}

	/**
	 * For each time the robot hit a wall or a robot: what it hit and where ("wall ahead", "robot behind"),
	 * mapped to how far it then drove one way (negative: backwards) until it stopped, turned back or hit
	 * something again.
	 */
	Map<String, List<Double>> collisions(int index) {
		Map<String, List<Double>> moves = new HashMap<>();
		for (int t = 0; t < turns.size(); t++) {
			IRobotSnapshot me = robot(t, index);
			double direction; // where the obstacle lies, as a heading
			if (me.getState() == RobotState.HIT_WALL) {
				double x = me.getX(), y = me.getY();
				direction = x < 19 ? 1.5 * Math.PI : x > width - 19 ? 0.5 * Math.PI : y < 19 ? Math.PI : 0;
			} else if (me.getState() == RobotState.HIT_ROBOT) {
				IRobotSnapshot near = null;
				for (IRobotSnapshot other : turns.get(t).getRobots()) {
					if (other != me && other.getState() != RobotState.DEAD
							&& (near == null || distance(me, other) < distance(me, near))) {
						near = other;
					}
				}
				direction = Math.atan2(near.getX() - me.getX(), near.getY() - me.getY());
			} else {
				continue;
			}
			String kind = (me.getState() == RobotState.HIT_WALL ? "wall" : "robot")
					+ (Math.abs(Utils.normalRelativeAngle(direction - me.getBodyHeading())) <= Math.PI / 2 ? " ahead" : " behind");
			double driven = 0;
			int u = t + 1;
			while (u < turns.size() && robot(u, index).getVelocity() == 0 && robot(u, index).getState() == RobotState.ACTIVE) {
				u++;
			}
			for (; u < turns.size() && robot(u, index).getState() == RobotState.ACTIVE
					&& robot(u, index).getVelocity() * Math.signum(driven == 0 ? robot(u, index).getVelocity() : driven) > 0; u++) {
				driven += robot(u, index).getVelocity();
			}
			moves.computeIfAbsent(kind, k -> new ArrayList<>()).add(driven);
		}
		return moves;
	}

	static double distance(IRobotSnapshot one, IRobotSnapshot other) {
		return Math.hypot(one.getX() - other.getX(), one.getY() - other.getY());
	}
}
