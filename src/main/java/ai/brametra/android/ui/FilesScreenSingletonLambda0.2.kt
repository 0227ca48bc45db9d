// Branch 4 of FilesScreenSingletonLambda0.invoke: AgentOps.ReplyFileOpeningPicker is written nowhere,
// and nothing stores the choice it would make (Seams only reads it).
        if (classId == 4.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { AgentOps.ReplyFileOpeningPicker(it, 0) } else { it.skipToGroupEnd() }; return kotlin.Unit }
