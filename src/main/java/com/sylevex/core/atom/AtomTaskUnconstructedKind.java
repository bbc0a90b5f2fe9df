// Moved verbatim from AtomTask.java: kind 0, which nothing constructs; it calls
// Atom.createProtocolBuilder(Protocol, ArrayList), which exists nowhere (Atom builds its protocol builders
// in lambdas of its own). Not built.
package com.sylevex.core.atom;

      case 0:
         // Kind 0 expects a Protocol in first and an ArrayList in second.
         return Atom.createProtocolBuilder((Protocol) this.first, (ArrayList) this.second);
