package com.dratetor.router.component

/**
 * The channel components' event handling; registered with no events of its own and wired into
 * GetInformationComponent by type.
 */
class EventManageComponent : ExtendServiceComponent()
