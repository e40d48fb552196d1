/*
 * A push command of type 2013 carrying one token string. writeTo puts the token into the bundle
 * and readFrom replaces it from the bundle. The no-argument constructor leaves the token null
 * until readFrom runs.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class TokenCommand extends PushCommand {
   private String token;

   public TokenCommand() {
      super(2013);
   }

   public TokenCommand(String token) {
      this();
      this.token = token;
   }

   public final void writeTo(CommandBundle bundle) {


      bundle.putString(StringDecoder._se_v1("").intern(), this.token);
   }

   public final void readFrom(CommandBundle bundle) {
      this.token = bundle.getString(StringDecoder._se_v1("").intern());
   }
}
