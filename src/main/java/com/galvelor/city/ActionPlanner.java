/*
 * Decides what each player sprite does on contact with the ball or an opposing sprite. planActions
 * walks the home team and then the away team, skipping inactive or unready sprites and any that
 * hold the ball. It picks a routine from GameData.spriteFlags of the sprite's status. Those
 * routines test overlap, settle contests with decideAction or duel, and apply results through
 * setTarget with an array of result class, direction and effect id. The shared MatchScreen
 * supplies the match phase and the ball holder, and records touches and interceptions.
 */
package com.galvelor.city;

import com.galvelor.effect.SkillEffects;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.geometry.Geometry;
import com.galvelor.resource.MathUtil;

public final class ActionPlanner {
   private MatchScreen match;

   public ActionPlanner(MatchScreen match) {
      this.match = match;
   }

   // Turns the sprite according to the side it was hit on and scales its velocity down by the given shift.
   public static byte shiftByDirection(Sprite sprite, int side, byte shift) {
      // Side 0 or 1 mirrors the direction with MathUtil.parity and keeps both signs; 2 or 3 flip
      // Y; 4 or 5 flip Z; any other side keeps everything. With shift 1, side 2 and velocity (8,
      // -6, 4), the result is (4, 3, 2), since -6 >> 1 is -3 and is then negated. The shift is
      // arithmetic, so odd negatives round down: -5 >> 1 is -3.
      byte zSign = -1;
      byte direction = sprite.direction;
      byte ySign;
      switch(side) {
      case 0:
      case 1:
         direction = MathUtil.parity(sprite.direction);
         zSign = 1;
         ySign = 1;
         break;
      case 2:
      case 3:
         ySign = -1;
         zSign = 1;
         break;
      case 4:
      case 5:
         ySign = 1;
         break;
      default:
         zSign = 1;
         ySign = 1;
      }

      sprite.setDirection(direction, true);
      sprite.setVelocity(sprite.getVelocityX() >> shift, ySign * (sprite.getVelocityY() >> shift), zSign * (sprite.getVelocityZ() >> shift));
      return direction;
   }

   static void resolveContact(Sprite source, Sprite target) {
      int sourceLayer = source.layer;
      // Acts only when the source's layer exceeds the target's count for stat 1. The rating of
      // that gap becomes the target's result class, sent with the source's nextDirection and its
      // hit effect id.
      int targetHits = ((SpriteState)target).countHits((byte)1, false);
      if(sourceLayer > targetHits) {
         byte distanceClass = MathUtil.rateDifference(targetHits, sourceLayer);
         SkillEffects skill = (SkillEffects)source;
         if(skill != null) {
            int hitEffect = skill.getHitEffectId();
            target.setTarget(source, new int[]{distanceClass, source.nextDirection, hitEffect});
         }
      }

   }

   /**
    * Role-0 actors act even when the ball is not ready. A geometric bounce moves and deflects the
    * ball, while a plain overlap stops it dead. Action 2 also gives the actor the ball.
    */
   private void resolvePair(Sprite actor, Sprite ball, byte statIndex) {
      SpriteState actorState = (SpriteState)actor;
      if(actorState.getRole() == 0 || ball.isReady()) {
         int[] bounce = Geometry.bounceOff(actor.getState(), ball.getState());
         if(bounce != null) {
            byte action = this.decideAction(actor, ball, statIndex);
            if(action > 0) {
               // bounce[3] is the side that was hit, and the actor's state value is the shift
               // count, so the deflected ball's velocity is halved that many times.
               byte direction = shiftByDirection(ball, bounce[3], actor.state);
               ball.setPosition(bounce[0], bounce[1], bounce[2]);
               ball.setTarget(actor, new int[]{1, direction, -1});
            }

            if(action == 2) {
               actorState.takeBall();
            }
         } else if(actor.collidesWith(ball)) {
            byte action = this.decideAction(actor, ball, statIndex);
            if(action > 0) {
               ball.setVelocity(0, 0, 0);
               ball.setTarget(actor, new int[]{1, actor.nextDirection, -1});
            }

            if(action == 2) {
               actorState.takeBall();
            }
         }
      }

   }

   private void checkSpecialPlays(Sprite actor, Sprite[] opponents, Sprite ball) {
      if(ball.isReady()) {
         SpriteState actorState = (SpriteState)actor;

         for(int i = 0; i < opponents.length; ++i) {
            // Only the first ready status-3 or status-8 opponent the actor touches is handled, and
            // both outcomes return, which skips the interception below. Because && stops at a lost
            // duel, tryIntercept runs only after a won stat-3 duel. When no such opponent is
            // touched, a successful interception gives the ball to a status-3 actor and makes any
            // other actor shoot.
            if(opponents[i].isReady() && (opponents[i].status == 3 || opponents[i].status == 8) && actor.collidesWith(opponents[i])) {
               if(this.duel(actor, opponents[i], (byte)3) && this.tryIntercept(actor, ball)) {
                  actorState.shootBall();
                  return;
               }

               return;
            }
         }

         if(this.tryIntercept(actor, ball)) {
            if(actor.status == 3) {
               actorState.takeBall();
            } else {
               actorState.shootBall();
            }
         }

      }
   }

   private void runDefenderAi(Sprite actor, Sprite[] opponents, Sprite ball) {
      SpriteState actorState = (SpriteState)actor;
      byte statIndex;
      if(actorState.getRole() == 0) {
         statIndex = 1;
      } else {
         statIndex = 2;
      }

      // Opponent collisions are skipped in match phase 1, but the ball check below still runs.
      if(this.match.matchPhase != 1) {
         for(int i = 0; i < opponents.length; ++i) {
            if(opponents[i].isReady() && actor.collidesWith(opponents[i])) {
               SpriteState opponentState = (SpriteState)opponents[i];
               // A role-0 opponent knocks the actor back with class 0. Otherwise a role-0 actor
               // knocks the opponent back, first taking the ball if the opponent holds it and the
               // height test passes. Two non-role-0 sprites duel.
               if(opponentState.getRole() == 0) {
                  actor.setTarget(opponents[i], new int[]{0, opponents[i].nextDirection, -1});
               } else if(actorState.getRole() == 0) {
                  if(opponentState.hasBall() && MathUtil.isInRange(actor.getHeight(), (byte)0, ball.getY())) {
                     actorState.takeBall();
                  }

                  opponents[i].setTarget(actor, new int[]{0, actor.nextDirection, -1});
               } else {
                  this.duel(actor, opponents[i], statIndex);
               }
            }
         }
      }

      if(this.match.getHolder() == null) {
         this.resolvePair(actor, ball, statIndex);
      }

   }

   private boolean duel(Sprite attacker, Sprite defender, byte statIndex) {
      boolean won = true;
      SpriteState attackerState = (SpriteState)attacker;
      SpriteState defenderState = (SpriteState)defender;
      int attack = attackerState.countHits(statIndex, false);
      byte defenseIndex;
      // Maps the attacking stat to the defender's: 0 and 2 face stat 1, 1 faces 0, 3 faces 3, and
      // anything else asks for stat -1.
      switch(statIndex) {
      case 0:
         defenseIndex = 1;
         break;
      case 1:
         defenseIndex = 0;
         break;
      case 2:
         defenseIndex = 1;
         break;
      case 3:
         defenseIndex = 3;
         break;
      default:
         defenseIndex = -1;
      }

      int defense = defenderState.countHits(defenseIndex, false);
      if(this.match.matchPhase == 0) {
         ++GameSave.duels;
      }

      // The attacker's chance of winning grows with its stat relative to the defender's.
      int chance = attack * 80 / defense;
      // Integer division truncates. Attack 7 against defense 9 gives 560 / 9 = 62, and equal stats
      // give 80. The chance reaches 100 once attack is 1.25 times defense, for example 10 against
      // 8.
      int roll = MathUtil.randomBelow(100);
      byte distanceClass = MathUtil.rateDifference(attack, defense);
      if(roll < chance) {
         byte result;
         // A win rated 2 knocks the defender back with class 0, and any other rating with class 1.
         // The winner also takes the ball if the defender had it, and tacklesWon counts only when
         // the attacker's mode is 0.
         if(distanceClass == 2) {
            result = 0;
         } else {
            result = 1;
         }

         if(defenderState.hasBall()) {
            attackerState.takeBall();
            if(attackerState.getMode() == 0) {
               ++GameSave.tacklesWon;
            }
         }

         defender.setTarget(attacker, new int[]{result, attacker.nextDirection, -1});
         won = true;
      } else {
         attacker.setTarget(defender, new int[]{1, defender.nextDirection, -1});
         won = false;
      }

      return won;
   }

   private boolean tryIntercept(Sprite actor, Sprite ball) {
      // Tests the actor's extra rectangle rather than its state rectangle, with stat 3. A result
      // of 1 only deflects the ball. A result of 2 records the interception for the actor's type
      // and returns true.
      int[] extraRect = actor.getExtraRect();
      if(extraRect != null) {
         int[] bounce = Geometry.bounceOff(extraRect, ball.getState());
         if(bounce != null) {
            byte action = this.decideAction(actor, ball, (byte)3);
            if(action > 0) {
               byte direction = shiftByDirection(ball, bounce[3], actor.state);
               ball.setPosition(bounce[0], bounce[1], bounce[2]);
               ball.setTarget(actor, new int[]{1, direction, -1});
            }

            if(action == 2) {
               this.match.recordInterception(actor.type);
               return true;
            }
         }
      }

      return false;
   }

   private byte decideAction(Sprite actor, Sprite target, byte statIndex) {
      byte result = -1;
      SpriteState actorState = (SpriteState)actor;
      // The touch is recorded before any check, so a same-type target is counted even though it
      // returns -1 at once.
      this.match.recordTouch(actorState);
      int attack = actorState.countHits(statIndex, false);
      int health = target.getHealth2();
      int targetType = target.getType();
      short skillEffect;
      if(targetType != -1) {
         if(target.type == actor.type) {
            return result;
         }

         skillEffect = GameData.skillInfo[targetType][6];
      } else {
         skillEffect = -1;
      }

      result = MathUtil.rateDifference(attack, health);
      // An untyped target with nonzero health gets a roll. Success lifts the result to at least 1
      // with no side effects. Failure caps it at 1, takes 10 health and knocks the actor back.
      // Otherwise only a result below 2 costs health and a knockback. Callers move the ball on any
      // result above 0 and hand over possession only on 2.
      if(health != 0 && targetType == -1) {
         int chance = attack * 80 / health;
         if(MathUtil.randomBelow(100) < chance) {
            if(result <= 0) {
               result = 1;
            }
         } else {
            if(result > 1) {
               result = 1;
            }

            target.setHealth(target.getHealth2() - 10);
            actor.setTarget(target, new int[]{result, target.nextDirection, skillEffect});
         }
      } else if(result < 2) {
         target.setHealth(target.getHealth2() - 10);
         actor.setTarget(target, new int[]{result, target.nextDirection, skillEffect});
      }

      return result;
   }

   public final void planActions(Sprite[] home, Sprite[] away, Sprite ball) {
      // Home sprites act first, so possession taken in this loop already shows in hasBall and
      // getHolder during the away loop.
      for(int i = 0; i < home.length; ++i) {
         SpriteState state = (SpriteState)home[i];
         if(home[i].isActive() && !state.hasBall() && home[i].isReady()) {
            byte status = home[i].status;
            // Flag 1 contests the ball unless the height test passes, and only while no one holds
            // it unless the role is 0. Flag 2 runs the defender routine against the other team, 3
            // runs the special plays, 4 contests the ball unconditionally with stat 1, and other
            // flags do nothing.
            switch(GameData.spriteFlags[status]) {
            case 1:
               if(!MathUtil.isInRange(home[i].getHeight(), (byte)2, ball.getY()) && (state.getRole() == 0 || this.match.getHolder() == null)) {
                  this.resolvePair(home[i], ball, (byte)1);
               }
               break;
            case 2:
               this.runDefenderAi(home[i], away, ball);
               break;
            case 3:
               this.checkSpecialPlays(home[i], away, ball);
               break;
            case 4:
               this.resolvePair(home[i], ball, (byte)1);
            }
         }
      }

      for(int i = 0; i < away.length; ++i) {
         SpriteState state = (SpriteState)away[i];
         if(away[i].isActive() && !state.hasBall() && away[i].isReady()) {
            byte status = away[i].status;
            switch(GameData.spriteFlags[status]) {
            case 1:
               if(!MathUtil.isInRange(away[i].getHeight(), (byte)2, ball.getY()) && (state.getRole() == 0 || this.match.getHolder() == null)) {
                  this.resolvePair(away[i], ball, (byte)1);
               }
               break;
            case 2:
               this.runDefenderAi(away[i], home, ball);
               break;
            case 3:
               this.checkSpecialPlays(away[i], home, ball);
               break;
            case 4:
               this.resolvePair(away[i], ball, (byte)1);
            }
         }
      }

   }
}
